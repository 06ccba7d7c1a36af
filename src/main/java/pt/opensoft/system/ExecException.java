package pt.opensoft.system;

/**
 * An external command could not be run, or its streams failed.
 */
public class ExecException extends Exception {

	public ExecException(Exception cause) {
		super(cause.getMessage(), cause);
	}
}
