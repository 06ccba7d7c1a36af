package pt.opensoft.trx;

import pt.opensoft.msg.Response;

/**
 * Turns the exception of a failed transaction into a response.
 */
public interface ErrorHandler {

	Response getErrorMsg(String application, Exception e);
}
