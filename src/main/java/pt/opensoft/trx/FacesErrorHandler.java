package pt.opensoft.trx;

/**
 * Turns the exception of a failed JSF transaction into an outcome.
 */
public interface FacesErrorHandler {

	String getErrorMsg(String application, Exception e);
}
