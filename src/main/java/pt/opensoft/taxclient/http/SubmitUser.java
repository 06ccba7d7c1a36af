package pt.opensoft.taxclient.http;

/**
 * A taxpayer named in a server receipt.
 */
public class SubmitUser {

	private String nif;

	public SubmitUser(String nif) {
		this.nif = nif;
	}

	public String getNif() {
		return nif;
	}
}
