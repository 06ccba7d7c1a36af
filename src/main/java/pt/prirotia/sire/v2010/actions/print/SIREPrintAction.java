/*
 * Prints chosen receipts of the current declaration to a PDF and opens it through BrowserControl.
 * actionPerformed asks PrintDialog for receipt numbers, then builds a separate SIREModel holding a
 * new cover form plus only the matching receipt annexes. That model must pass the session
 * validator, contain no receipt left unedited, and have each receipt without a buyer NIF or
 * foreign-NIF tick confirmed by the user. Only then does SIREPrinter write the file. Cancelling
 * the dialog ends the action silently, and other failures are rethrown wrapped in a
 * RuntimeException.
 */
package pt.prirotia.sire.v2010.actions.print;

import com.jgoodies.validation.ValidationResult;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import pt.prirotia.sire.v2010.actions.util.PrintDialog;
import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.model.rosto.RostoModel;
import pt.prirotia.sire.v2010.print.SIREPrinter;
import pt.opensoft.swing.BrowserControl;
import pt.opensoft.swing.DialogFactory;
import pt.opensoft.swing.EnhancedAction;
import pt.opensoft.swing.GUIParameters;
import pt.opensoft.swing.IconFactory;
import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.ui.multi.MultiPurposeDisplayer;
import pt.opensoft.taxclient.ui.validation.ValidationDisplayer;
import pt.opensoft.taxclient.util.Session;
import pt.opensoft.util.ListUtil;
import pt.opensoft.util.StringUtil;

public class SIREPrintAction extends EnhancedAction {

	private static final long serialVersionUID = 3199363764970693053L;

	/**
	 * Built once and reused for every print, so the radio choice and the economic tick stay as the
	 * user left them.
	 */
	private PrintDialog dialog;

	public SIREPrintAction() {
		super("Imprimir", IconFactory.getIconSmall(GUIParameters.ICON_IMPRIMIR), IconFactory.getIconBig(GUIParameters.ICON_IMPRIMIR), KeyStroke
			.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
		dialog = new PrintDialog();
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		final SIREModel model = (SIREModel) Session.getCurrentDeclaracao().getDeclaracaoModel();

		if (ListUtil.isEmpty(model.getAnexoRecibos())) {
			DialogFactory.instance().showErrorDialog("Deve indicar pelo menos uma fatura-recibo para impressão.");
		} else {
			try {
				// Passing true clears the number field first; the call blocks until the input is
				// valid or throws InterruptedException on cancel, which the first catch below
				// absorbs.
				dialog.getFirstTimeDialog(true);
				SIREModel printableModel = getModelToPrint();
				// Empty when no typed number matches an existing receipt, e.g. 50 typed while the
				// receipts are numbered 1 to 10.
				if (ListUtil.isEmpty(printableModel.getAnexoRecibos())) {
					DialogFactory.instance().showErrorDialog("Deverá indicar um número de fatura-recibo englobado na gama actual.");
				} else {
					// Only the filtered model is validated, so errors in receipts that were not
					// chosen do not block the print.
					ValidationResult validationResult = Session.getDeclaracaoValidator().validate(printableModel);
					if (validationResult.hasErrors()) {
						handleDeclaracaoValidationErrors(validationResult);
					} else {
						List<ReciboModel> recibos = printableModel.getAnexoRecibos();
						List<String> brancos = validateBrancos(recibos);
						if (!brancos.isEmpty()) {
							handleDeclaracaoRecibosEmptyErrors(brancos);
						} else {
							// A refused confirmation on any receipt aborts the whole print,
							// including receipts already confirmed.
							for (ReciboModel reciboModel : recibos) {
								if (reciboModel.getQuadro2().getNifAdquirenteServico() == null
									&& (reciboModel.getQuadro2().getCheckNIFEstrangeiro() == null || !reciboModel.getQuadro2()
										.getCheckNIFEstrangeiro())) {
									int returnCode = DialogFactory
										.instance()
										.showConfirmationDialog2(
											"<html>Não preencheu o NIF do adquirente na fatura-recibo n.º " + reciboModel.getQuadro1().getNumRecibo()
												+ ".<br>Sem indicação do NIF do adquirente não poderá anular a fatura-recibo.<br><br>Pretende continuar?</html>");
									if (returnCode == JOptionPane.CANCEL_OPTION || returnCode == JOptionPane.CLOSED_OPTION
										|| returnCode == JOptionPane.NO_OPTION) {
										return;
									}
								}
							}
							// The PDF goes to the user's home folder and is removed only when the
							// JVM exits, so each print leaves a file until the application closes.
							File tempFile = File.createTempFile("print", ".pdf", new File(System.getProperty("user.home")));
							OutputStream os = new FileOutputStream(tempFile);
							SIREPrinter renderer = new SIREPrinter(printableModel, os, dialog.isEconomico());
							tempFile.deleteOnExit();
							renderer.buildRecibo();
							BrowserControl.displayURL("file:///" + tempFile.getCanonicalPath());
						}
					}
				}
			} catch (InterruptedException interrupted) {
				// Pedido cancelado pelo utilizador
			} catch (Exception ex) {
				// Covers IO errors from the temp file and printer, and the ValidateException
				// PrintDialog throws when there are no receipts.
				throw new RuntimeException(ex);
			}
		}
	}

	/**
	 * Collects the sub-ids of receipts whose isDirty is false; an empty result means every receipt
	 * was edited.
	 */
	private List<String> validateBrancos(List<ReciboModel> recibos) {
		List<String> brancos = new ArrayList<String>();
		for (ReciboModel recibo : recibos) {
			if (!recibo.isDirty()) {
				brancos.add(recibo.getFormKey().getSubId());
			}
		}
		return brancos;
	}

	protected void handleDeclaracaoValidationErrors(ValidationResult validationResult) {
		DialogFactory.instance()
			.showErrorDialog(
				"<html><b>Existem erros de preenchimento nas faturas-recibo selecionadas.</b><br>Por favor, corrija os erros antes de proceder à impressão.</html>");
		MultiPurposeDisplayer multiPurposeDisplayer = Session.getMainFrame().getMultiPurposeDisplayer();
		ValidationDisplayer validationDisplayer = multiPurposeDisplayer.getValidationDisplayer();
		validationDisplayer.fillErrorsList(validationResult);
		multiPurposeDisplayer.showValidationDisplayer();
	}

	/**
	 * Joins with commas and no trailing comma: the counter is tested before it increments, so for
	 * 3, 5, 8 only the last skips the comma, giving "3,5,8".
	 */
	protected void handleDeclaracaoRecibosEmptyErrors(List<String> recibosEmBranco) {
		int counter = 0;
		String brancos = "";
		for (String recibo : recibosEmBranco) {
			if ((counter++) < recibosEmBranco.size() - 1) {
				brancos += recibo + ",";
			} else {
				brancos += recibo;
			}
		}
		DialogFactory.instance().showErrorDialog("<html>Não é possível imprimir faturas-recibo por preencher (" + brancos + ").</html>");
	}

	/**
	 * Receipts are added in declaration order, not in the order typed; typed numbers with no
	 * matching receipt are dropped without notice.
	 */
	private SIREModel getModelToPrint() {
		List<String> printables = dialog.getPrintables();
		SIREModel modeloAImprimir = new SIREModel();
		// Rosto
		modeloAImprimir.addAnexo(new RostoModel(new FormKey(RostoModel.class), true));
		// Recibos
		List<AnexoModel> recibos = Session.getCurrentDeclaracao().getDeclaracaoModel().getAllAnexosByType(ReciboModel.class);
		for (Iterator<AnexoModel> iterator = recibos.iterator(); iterator.hasNext();) {
			AnexoModel recibo = iterator.next();
			if (isContained(recibo.getFormKey().getSubId(), printables)) {
				modeloAImprimir.addAnexo(recibo);
			}
		}
		return modeloAImprimir;
	}

	/**
	 * Plain string equality, so "007" does not match a receipt whose sub-id is "7"; empty entries
	 * never match.
	 */
	private boolean isContained(String object, Collection<String> values) {
		for (Iterator<String> iterator = values.iterator(); iterator.hasNext();) {
			String s = iterator.next();
			if (!StringUtil.isEmpty(s) && s.equals(object)) {
				return true;
			}
		}
		return false;
	}

}
