package pt.opensoft.trx;

import pt.opensoft.msg.FacesRequest;

/**
 * Knows whether a transaction may run on a GET request (one that is not a postback).
 */
public interface FacesMethodManager {

	boolean isGetAllowed(String application, String transactionName, Object backingBean, FacesRequest request);

	/** The outcome when a GET is not allowed. */
	String renderGetNotAllowed(String application, String transactionName, Object backingBean, FacesRequest request);
}
