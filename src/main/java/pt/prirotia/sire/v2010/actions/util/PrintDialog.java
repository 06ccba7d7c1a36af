/*
 * Asks which receipts to print and turns the answer into the list SIREPrintAction reads through
 * getPrintables. getFirstTimeDialog shows a PrintDialogPanel in an option pane and keeps reopening
 * it until validateInputs accepts the text, which also stores the parsed list. Cancelling or
 * closing clears the field and throws InterruptedException.
 */
package pt.prirotia.sire.v2010.actions.util;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import pt.prirotia.sire.v2010.model.SIREModel;
import pt.opensoft.msg.ValidateException;
import pt.opensoft.swing.DialogFactory;
import pt.opensoft.taxclient.actions.util.TaxClientRevampedSubmitDialog;
import pt.opensoft.taxclient.actions.util.TaxClientRevampedSubmitUser;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.util.Session;
import pt.opensoft.util.ListUtil;
import pt.opensoft.util.StringUtil;

public class PrintDialog extends TaxClientRevampedSubmitDialog {

	private static final String PRINT_TITLE = "Escolha os recibos a imprimir";

	protected PrintDialogPanel printPanel = new PrintDialogPanel();

	/**
	 * Replaced on each accepted input; getPrintables fills it only while still null, so afterwards
	 * it keeps the last validated list.
	 */
	List<String> printables;

	@Override
	public JPanel constructDialogPanel() {
		final SIREModel modelo = (SIREModel) Session.getCurrentDeclaracao().getDeclaracaoModel();
		final List<FormKey> keys = modelo.getAllAnexosByType("Recibo");
		// The exception is not caught here or in getFirstTimeDialog, so it reaches the print
		// action's generic catch.
		if (ListUtil.isEmpty(keys)) {
			throw new ValidateException("Não existem recibos preenchidos.");
		}
		// Refills the field for the chosen option every time the dialog is built: the current range
		// of all the receipts with "Imprimir todas", else the selected receipt.
		if (printPanel.getAllRadio().isSelected())
			printPanel.selectAllRadio();
		else
			printPanel.initWithSelectedRecibo();
		return printPanel;
	}

	@Override
	public TaxClientRevampedSubmitUser getSubmitUser() {
		return null;
	}

	@Override
	public boolean validateInputs() {
		String printablesText = printPanel.getPrintables().getText().trim();
		if (StringUtil.isEmpty(printablesText)) {
			DialogFactory.instance().showErrorDialog("Por favor introduza pelo menos o número de uma fatura-recibo a imprimir");
			return false;
		}
		// Comma-separated positive numbers or ranges, no leading zeros and no spaces:
		// "100,101,102-110" matches, while "0", "5-" and "1, 2" do not.
		final String REGEX = "[1-9][0-9]*(\\-[1-9][0-9]*)?(,[1-9][0-9]*(\\-[1-9][0-9]*)?)*";

		Pattern pattern = Pattern.compile(REGEX);
		Matcher matcher = pattern.matcher(printablesText);
		if (!StringUtil.isEmpty(printablesText) && !matcher.matches()) {
			DialogFactory.instance().showErrorDialog(
				"É esperado que o campo de recibos a ignorar seja definido tendo indicado os números dos recibos de acordo com o exemplo dado.");
			return false;
		} else {
			printables = ListUtil.toList(printablesText, ",", "-");
		}
		return true;
	}

	public List<String> getPrintables() {
		String printablesText = printPanel.getPrintables().getText().trim();
		if (printables == null && !StringUtil.isEmpty(printablesText)) {
			printables = ListUtil.toList(printablesText, ",", "-");
		}
		return printables;
	}

	public boolean isEconomico() {
		return printPanel.getIsEconomico().isSelected();
	}

	/**
	 * The panel is built once before the loop, so after an invalid entry the dialog reopens with
	 * the text the user typed.
	 */
	@Override
	public void getFirstTimeDialog(boolean firstTime) throws InterruptedException {

		if (firstTime) {
			resetFinalFields();
		}

		JPanel panel = constructDialogPanel();

		boolean valid = false;
		do {
			// Index 0 is "Imprimir"; "Cancelar" gives 1 and closing the window gives CLOSED_OPTION
			// (-1), and both count as cancel.
			if (JOptionPane.showOptionDialog(DialogFactory.getDummyFrame(), panel, PRINT_TITLE, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, new Object[] { "Imprimir", "Cancelar" }, "Imprimir") != 0) {
				resetFinalFields();
				throw new InterruptedException("User cancelled");
			} else {
				valid = validateInputs();
			}
		} while (!valid);
	}

	@Override
	public void resetFinalFields() {
		// Clears only the text field; the stored printables list from the last accepted input is
		// kept.
		printPanel.getPrintables().setText(null);
	}

}
