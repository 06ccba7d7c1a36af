package pt.opensoft.taxclient.actions.util.pf;

import javax.swing.JPanel;

import pt.opensoft.taxclient.actions.util.TaxClientRevampedSubmitDialog;
import pt.opensoft.taxclient.actions.util.TaxClientRevampedSubmitUser;

/**
 * The first dialog of a portal submission: the panel with the taxpayer's NIF and password, from
 * which the submit user is built. Subclasses show the dialog and check its entries.
 */
public abstract class PortalTaxClientRevampedSubmitDialog extends TaxClientRevampedSubmitDialog {

	protected PFSubmitPanel panel;

	/** Built from the panel once its entries are valid; null before that and after a reset. */
	protected PortalTaxClientRevampedSubmitUser submitUser;

	public PortalTaxClientRevampedSubmitDialog(PFSubmitPanel panel) {
		this.panel = panel;
	}

	@Override
	public JPanel constructDialogPanel() {
		return panel;
	}

	@Override
	public TaxClientRevampedSubmitUser getSubmitUser() {
		return submitUser;
	}

	/**
	 * A new submit user with the NIF and the password of the panel.
	 */
	protected void buildSubmitUserObject(PFSubmitPanel panel) {
		submitUser = new PortalTaxClientRevampedSubmitUser();
		submitUser.setNifA(panel.getNifSujPass().getText());
		submitUser.setPasswordA(new String(panel.getPassSujPass().getPassword()));
	}

	/**
	 * Clears the password and forgets the submit user, so neither survives to the next
	 * submission.
	 */
	@Override
	public void resetFinalFields() {
		panel.getPassSujPass().setText(null);
		submitUser = null;
	}
}
