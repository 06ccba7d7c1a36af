package pt.prirotia.sire.v2010.actions.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.jgoodies.validation.ValidationResult;

import pt.opensoft.pdf.PdfText;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.model.DeclaracaoModelValidator;
import pt.opensoft.taxclient.model.DeclaracaoPresentationModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.util.Session;
import pt.prirotia.sire.v2010.actions.util.PrintDialogPanel;
import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.print.SIREPrinterTest;

/**
 * "Imprimir" as the user runs it (on the event thread, as its menu item does): the dialogs are
 * answered as the user would, the PDF lands in the user's home and is handed to the browser (the
 * xdg-open stand-in of stubs/, on PATH in the tests).
 */
public class SIREPrintActionTest {

	private String home;
	private File folder;

	@BeforeClass
	public static void bootstrap() {
		SIREPrinterTest.bootstrap();
	}

	@Before
	public void tempHome() throws Exception {
		home = System.getProperty("user.home");
		folder = Files.createTempDirectory("home").toFile();
		System.setProperty("user.home", folder.getPath());
		// The chosen receipts pass validation.
		Session.setDeclaracaoValidator(new DeclaracaoModelValidator() {
			protected ValidationResult validateDeclaration(DeclaracaoModel declaracaoModel) {
				return new ValidationResult();
			}
		});
	}

	@After
	public void restore() {
		System.setProperty("user.home", home);
		Session.setCurrentDeclaracao(null);
		Session.setDeclaracaoValidator(null);
	}

	/**
	 * Answers the option dialogs the action shows, in turn, with the given values, and keeps their
	 * messages. With todas, "Imprimir todas" is chosen in the print dialog first.
	 */
	private static class User extends Thread {
		final List<Object> messages = new ArrayList<Object>();
		final Object[] answers;
		final boolean todas;

		User(boolean todas, Object... answers) {
			this.todas = todas;
			this.answers = answers;
			start();
		}

		public void run() {
			try {
				for (final Object answer : answers) {
					final JOptionPane pane = next();
					synchronized (messages) {
						messages.add(pane.getMessage());
					}
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							if (todas && pane.getMessage() instanceof PrintDialogPanel) {
								((PrintDialogPanel) pane.getMessage()).getAllRadio().doClick();
							}
							pane.setValue(answer);
						}
					});
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		private JOptionPane next() throws InterruptedException {
			for (int i = 0; i < 400; i++) {
				for (Window window : Window.getWindows()) {
					Object pane = window instanceof JDialog && window.isShowing() && ((JDialog) window).getContentPane().getComponentCount() > 0
							? ((JDialog) window).getContentPane().getComponent(0) : null;
					if (pane instanceof JOptionPane && ((JOptionPane) pane).getValue() == JOptionPane.UNINITIALIZED_VALUE) {
						// The pane clears its value when the dialog's "shown" event is handled, and
						// showing queues that event under the tree lock: answer only after it.
						synchronized (window.getTreeLock()) {
						}
						return (JOptionPane) pane;
					}
				}
				Thread.sleep(50);
			}
			throw new IllegalStateException("no dialog");
		}
	}

	/** The print*.pdf files written in the user's home. */
	private File[] pdfs() {
		return folder.listFiles((dir, name) -> name.startsWith("print") && name.endsWith(".pdf"));
	}

	private static void show(SIREModel model, String selected) {
		DeclaracaoPresentationModel declaracao = new DeclaracaoPresentationModel(model);
		declaracao.setSelectedAnexo(new FormKey(ReciboModel.class, selected));
		Session.setCurrentDeclaracao(declaracao);
	}

	@Test
	public void imprimirTodasWritesEveryReceiptToThePdfItOpens() throws Exception {
		show(SIREPrinterTest.twoRecibos(), "101");
		User user = new User(true, "Imprimir");
		SwingUtilities.invokeAndWait(() -> new SIREPrintAction().actionPerformed(null));
		user.join();

		File[] pdfs = pdfs();
		assertEquals(1, pdfs.length);
		byte[] pdf = Files.readAllBytes(pdfs[0].toPath());
		assertEquals(2, PdfText.pages(pdf));
		assertTrue(PdfText.page(pdf, 1).contains("Consulta de fisioterapia"));
		assertTrue(PdfText.page(pdf, 2).contains("Parecer técnico"));
	}

	@Test
	public void aBlankReceiptIsRefused() throws Exception {
		SIREModel model = SIREPrinterTest.twoRecibos();
		ReciboModel blank = new ReciboModel(new FormKey(ReciboModel.class, "103"), true);
		model.addAnexo(blank);
		blank.getQuadro1().setNumRecibo(103L);
		blank.getQuadro1().setNifPrestadorServico(123456789L);
		show(model, "103");
		User user = new User(false, "Imprimir", JOptionPane.OK_OPTION);
		SwingUtilities.invokeAndWait(() -> new SIREPrintAction().actionPerformed(null));
		user.join();

		assertEquals("<html>Não é possível imprimir faturas-recibo por preencher (103).</html>", user.messages.get(1));
		assertEquals(0, pdfs().length);
	}
}
