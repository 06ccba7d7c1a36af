package pt.opensoft.trx;

import pt.opensoft.msg.FacesRequest;

/**
 * Knows whether the user of a JSF request is logged in, and who he is.
 */
public interface FacesLoginManager {

	boolean needsLogin(String application, String transactionName);

	boolean isLoggedIn(Object backingBean, FacesRequest request);

	String getUserId(Object backingBean, FacesRequest request);

	/** The text logged when the user is not logged in. */
	String getErrorMsg(FacesRequest request, String application, String transactionName);
}
