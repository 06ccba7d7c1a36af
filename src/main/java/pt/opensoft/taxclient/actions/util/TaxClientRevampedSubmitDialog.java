package pt.opensoft.taxclient.actions.util;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import pt.opensoft.taxclient.gui.SubmitResponse;
import pt.opensoft.taxclient.http.SubmitReceipt;
import pt.opensoft.taxclient.http.SubmitUser;

/**
 * The dialogs of a submission: the first one asks for what to send and who sends it, the last one
 * shows the server's receipt.
 */
public abstract class TaxClientRevampedSubmitDialog {

	/** The panel of the first dialog. */
	public abstract JPanel constructDialogPanel();

	/** Who submits, as entered in the first dialog. */
	public abstract TaxClientRevampedSubmitUser getSubmitUser();

	/** Checks the entries of the first dialog, telling the user what is wrong. */
	public abstract boolean validateInputs();

	/**
	 * Shows the first dialog until its entries are valid.
	 *
	 * @throws InterruptedException when the user cancels
	 */
	public abstract void getFirstTimeDialog(boolean firstTime) throws InterruptedException;

	/** Clears the entries that must not survive to the next submission. */
	public abstract void resetFinalFields();

	/** The receipt's date of reception and, for each taxpayer, its description and NIF. */
	public JPanel constructReceiptPanel(SubmitResponse response) {
		SubmitReceipt receipt = response.getSubmitReceipt();
		JPanel panel = new JPanel(new GridLayout(0, 2, 0, 10));
		for (SubmitUser submitUser : receipt.getUsers()) {
			panel.add(new JLabel(getUserDescFromId(submitUser) + ":"));
			panel.add(new JLabel(submitUser.getNif()));
		}
		panel.add(new JLabel("Data e Hora de Recep\u00E7\u00E3o:"));
		panel.add(new JLabel(receipt.getDate().format()));
		return panel;
	}

	/** How a taxpayer of the receipt is described. */
	public String getUserDescFromId(SubmitUser submitUser) {
		return "NIF";
	}
}
