package pt.opensoft.taxclient.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jgoodies.validation.ValidationResult;

import pt.opensoft.taxclient.http.SubmitReceipt;

/**
 * The server's answer to a submission: its code, the errors, warnings and validation messages,
 * the receipt when it was accepted, and named fields of its own.
 */
public class SubmitResponse {

	public static final int CODE_OK = 0;
	public static final int CODE_WARNINGS = 1;

	private int errorCode;
	private List<String> errors = new ArrayList<String>();
	private List<String> warnings = new ArrayList<String>();
	private ValidationResult validationResult = new ValidationResult();
	private SubmitReceipt submitReceipt;
	private Map<String, String> optionalFields = new HashMap<String, String>();

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public List<String> getErrors() {
		return errors;
	}

	public List<String> getWarnings() {
		return warnings;
	}

	/** Never null: empty when the server sent no validation message. */
	public ValidationResult getValidationResult() {
		return validationResult;
	}

	public SubmitReceipt getSubmitReceipt() {
		return submitReceipt;
	}

	public void setSubmitReceipt(SubmitReceipt submitReceipt) {
		this.submitReceipt = submitReceipt;
	}

	public Map<String, String> getOptionalFields() {
		return optionalFields;
	}
}
