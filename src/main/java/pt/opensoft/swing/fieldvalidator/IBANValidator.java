package pt.opensoft.swing.fieldvalidator;

import java.util.regex.Pattern;

public class IBANValidator {

	/* Set some attributes */
	protected static final int IBAN_LENGTH = 25;
	/**
	 * The star also matches an empty string, so this alone does not enforce any minimum length.
	 */
	protected static final String IBAN_PATTERN = "^[a-zA-Z0-9]*$";

	/**
	 * This method validates an IBAN (International Bank Account Number - ISO 13616) value.<br>
	 * It checks if the value is defined, if it has no more than 25 characters and if it is composed of numbers and letters.
	 * 
	 */
	public static boolean validate(String iban) {

		// (0) if the IBAN is null
		if (iban == null) {
			return false;
		}

		// (1) if it has more than 25 characters
		if (iban.length() > IBAN_LENGTH) {
			// Only an upper bound applies; an empty string passes both checks.
			return false;
		}

		// (2) if it is composed of numbers and letters
		Pattern p = Pattern.compile(IBAN_PATTERN);
		// Spaced groups, as in printed account numbers, fail here.
		if (!p.matcher(iban).matches()) {
			return false;
		}

		return true;
	}
}
