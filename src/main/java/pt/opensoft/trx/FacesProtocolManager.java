package pt.opensoft.trx;

/**
 * Knows whether a transaction may run over the protocol of the request (e.g. only over HTTPS).
 */
public interface FacesProtocolManager {

	boolean isAllowed(String application, String transactionName, Object backingBean);

	/** The outcome when the protocol is not allowed. */
	String renderNotAllowed(String application, String transactionName, Object backingBean);
}
