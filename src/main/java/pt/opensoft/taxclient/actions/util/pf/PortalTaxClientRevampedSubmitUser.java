package pt.opensoft.taxclient.actions.util.pf;

import pt.opensoft.taxclient.actions.util.TaxClientRevampedSubmitUser;

/**
 * Who submits through the portal: the taxpayer's NIF (NIF A) and password.
 */
public class PortalTaxClientRevampedSubmitUser extends TaxClientRevampedSubmitUser {

	private String nifA;
	private String passwordA;

	public String getNifA() {
		return nifA;
	}

	public void setNifA(String nifA) {
		this.nifA = nifA;
	}

	public String getPasswordA() {
		return passwordA;
	}

	public void setPasswordA(String passwordA) {
		this.passwordA = passwordA;
	}
}
