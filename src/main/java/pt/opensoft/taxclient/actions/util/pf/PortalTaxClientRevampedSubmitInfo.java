package pt.opensoft.taxclient.actions.util.pf;

import java.io.IOException;

import pt.opensoft.taxclient.actions.util.TaxClientRevampedDadosToSubmit;
import pt.opensoft.taxclient.actions.util.TaxClientRevampedSubmitInfo;
import pt.opensoft.taxclient.actions.util.TaxClientRevampedSubmitUser;

/**
 * A request to the portal: the fields the actions add (credentials, counts, the declaration) are
 * posted as they are, one form field each.
 * <p>
 * initSubmitInfo and encodeInfo run inside the superclass constructor, before the field
 * initialisers of this class, so they only set fields that have no initialiser.
 */
public class PortalTaxClientRevampedSubmitInfo extends TaxClientRevampedSubmitInfo {

	/** The portal user who submits; no initialiser, so the value set by initSubmitInfo stays. */
	private PortalTaxClientRevampedSubmitUser submitUser;

	public PortalTaxClientRevampedSubmitInfo(TaxClientRevampedSubmitUser submitUser, TaxClientRevampedDadosToSubmit dadosToSubmit)
			throws IOException {
		super(submitUser, dadosToSubmit);
	}

	@Override
	public void initSubmitInfo(TaxClientRevampedSubmitUser submitUser, TaxClientRevampedDadosToSubmit dadosToSubmit) {
		this.submitUser = (PortalTaxClientRevampedSubmitUser) submitUser;
	}

	@Override
	public void encodeInfo(TaxClientRevampedSubmitUser submitUser, TaxClientRevampedDadosToSubmit dadosToSubmit) throws IOException {
		if (dadosToSubmit != null) {
			setAppVersion(dadosToSubmit.getAppVersion());
		}
	}

	public PortalTaxClientRevampedSubmitUser getSubmitUser() {
		return submitUser;
	}
}
