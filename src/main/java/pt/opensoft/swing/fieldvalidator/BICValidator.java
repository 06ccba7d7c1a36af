package pt.opensoft.swing.fieldvalidator;

import java.util.regex.Pattern;

public class BICValidator {

	/* Set some attributes */
	protected static final int BIC_LENGTH = 8;
	protected static final int BIC_LENGTH_WITH_BRANCH = 11;
	/**
	 * Only ASCII letters and digits match; the length is checked separately.
	 */
	protected static final String BIC_PATTERN = "^[a-zA-Z0-9]*$";

	/**
	 * This method validates a BIC (Bank Identifier Code - ISO 9362) value.<br>
	 * It checks if the value is defined, if it has exactly 8 or 11 characters and if it is composed of numbers and letters.
	 * 
	 */
	public static boolean validate(String bic) {

		// (0) if the BIC is null
		if (bic == null) {
			return false;
		}

		// (1) if it does not have exactly 8 or 11 (with the branch code) characters
		if (bic.length() != BIC_LENGTH && bic.length() != BIC_LENGTH_WITH_BRANCH) {
			return false;
		}

		// (2) if it is composed of numbers and letters
		Pattern p = Pattern.compile(BIC_PATTERN);
		// Spaces or punctuation fail here; the pattern is compiled on every call.
		if (!p.matcher(bic).matches()) {
			return false;
		}

		return true;
	}
}
