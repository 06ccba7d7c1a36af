package pt.opensoft.trx;

import pt.opensoft.msg.FacesRequest;

/**
 * Knows whether the logged in user may run a transaction.
 */
public interface FacesProfileManager {

	boolean isAllowed(Object backingBean, FacesRequest request, String application, String transactionName);

	/** The text logged when the user may not run the transaction. */
	String getErrorMsg(Object backingBean, FacesRequest request, String application, String transactionName);

	/** The outcome when the user may not run the transaction. */
	String renderNotAllowed(Object backingBean, FacesRequest request, String application, String transactionName);
}
