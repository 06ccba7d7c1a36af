package pt.opensoft.taxclient.actions.util.pf;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import pt.opensoft.swing.DialogFactory;
import pt.opensoft.taxclient.actions.util.TaxClientRevampedSubmitDialog;
import pt.opensoft.taxclient.actions.util.TaxClientRevampedSubmitUser;
import pt.opensoft.util.StringUtil;

/**
 * The first dialog of a portal submission: the panel with the taxpayer's NIF and password, shown
 * until both are filled in; then the submit user is built from them.
 */
public class PortalTaxClientRevampedSubmitDialog extends TaxClientRevampedSubmitDialog {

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

	@Override
	public boolean validateInputs() {
		if (StringUtil.isEmpty(panel.getNifSujPass().getText())) {
			DialogFactory.instance().showErrorDialog("Por favor preencha o NIF.");
			return false;
		}
		if (panel.getPassSujPass().getPassword().length == 0) {
			DialogFactory.instance().showErrorDialog("Por favor preencha a senha.");
			return false;
		}
		return true;
	}

	/**
	 * @throws InterruptedException when the user cancels or closes the dialog
	 */
	@Override
	public void getFirstTimeDialog(boolean firstTime) throws InterruptedException {
		if (firstTime) {
			resetFinalFields();
		}
		JPanel dialogPanel = constructDialogPanel();
		boolean valid = false;
		do {
			if (JOptionPane.showOptionDialog(DialogFactory.getDummyFrame(), dialogPanel, "Submeter",
					JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
					new Object[] { "Submeter", "Cancelar" }, "Submeter") != 0) {
				resetFinalFields();
				throw new InterruptedException("User cancelled");
			}
			valid = validateInputs();
		} while (!valid);
		buildSubmitUserObject(panel);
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
