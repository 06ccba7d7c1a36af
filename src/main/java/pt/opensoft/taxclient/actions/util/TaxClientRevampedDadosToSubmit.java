package pt.opensoft.taxclient.actions.util;

/**
 * What a submission carries besides who submits it: the version of the application that makes
 * it, which the server checks against the versions it accepts.
 */
public class TaxClientRevampedDadosToSubmit {

	private final String appVersion;

	public TaxClientRevampedDadosToSubmit(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}
}
