package pt.prirotia.sire.v2010.actions.util;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import pt.opensoft.taxclient.model.DeclaracaoPresentationModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.util.Session;
import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.util.DeclaracaoModelInitializer;

public class PrintDialogTest {

	@After
	public void clearSession() {
		Session.setCurrentDeclaracao(null);
	}

	/** Answers the next option dialog shown, as its button would. */
	static void answer(final Object value) {
		new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 200; i++) {
						for (Window window : Window.getWindows()) {
							final Component pane = window instanceof JDialog && window.isShowing()
									&& ((JDialog) window).getContentPane().getComponentCount() > 0 ? ((JDialog) window).getContentPane()
									.getComponent(0) : null;
							if (pane instanceof JOptionPane && ((JOptionPane) pane).getValue() == JOptionPane.UNINITIALIZED_VALUE) {
								// The pane clears its value when the dialog's "shown" event is handled, and
								// showing queues that event under the tree lock: answer only after it.
								synchronized (window.getTreeLock()) {
								}
								SwingUtilities.invokeAndWait(new Runnable() {
									public void run() {
										((JOptionPane) pane).setValue(value);
									}
								});
								return;
							}
						}
						Thread.sleep(50);
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}.start();
	}

	/**
	 * Opens the dialog on the event thread, as the print action does: a modal dialog shown from
	 * another thread and answered at once may never return.
	 */
	private static void open(final PrintDialog dialog) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					dialog.getFirstTimeDialog(true);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	@Test
	public void reopenedWithImprimirTodasItPrintsAllTheReceiptsOfTheDeclarationAsItIsNow() throws Exception {
		SIREModel model = (SIREModel) DeclaracaoModelInitializer.init();
		for (String num : new String[] { "101", "102", "103" }) {
			model.addAnexo(new ReciboModel(new FormKey(ReciboModel.class, num), true));
		}
		DeclaracaoPresentationModel declaracao = new DeclaracaoPresentationModel(model);
		declaracao.setSelectedAnexo(new FormKey(ReciboModel.class, "102"));
		Session.setCurrentDeclaracao(declaracao);
		PrintDialog dialog = new PrintDialog();

		dialog.printPanel.getAllRadio().setSelected(true);
		answer("Imprimir");
		open(dialog);
		assertEquals(Arrays.asList("101", "102", "103"), dialog.getPrintables());

		// A new range arrives (Obter Gama) and the first receipt is submitted and removed; the next
		// "Imprimir", with "Imprimir todas" still chosen, takes the receipts as they are now.
		model.addAnexo(new ReciboModel(new FormKey(ReciboModel.class, "104"), true));
		model.removeAnexo(new FormKey(ReciboModel.class, "101"));
		answer("Imprimir");
		open(dialog);
		assertEquals(Arrays.asList("102", "103", "104"), dialog.getPrintables());
	}

	@Test
	public void numbersTypedInFreeEntryStayWhenThePointerPassesOverItsButton() throws Exception {
		SIREModel model = (SIREModel) DeclaracaoModelInitializer.init();
		model.addAnexo(new ReciboModel(new FormKey(ReciboModel.class, "101"), true));
		DeclaracaoPresentationModel declaracao = new DeclaracaoPresentationModel(model);
		declaracao.setSelectedAnexo(new FormKey(ReciboModel.class, "101"));
		Session.setCurrentDeclaracao(declaracao);
		PrintDialogPanel panel = new PrintDialogPanel();

		panel.getEscolherRadio().setSelected(true);
		assertEquals("101", panel.getPrintables().getText());
		panel.getPrintables().setText("101,105-107");
		panel.getEscolherRadio().getModel().setRollover(true);
		panel.getEscolherRadio().getModel().setRollover(false);
		assertEquals("101,105-107", panel.getPrintables().getText());
	}
}
