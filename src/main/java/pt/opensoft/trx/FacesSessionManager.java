package pt.opensoft.trx;

import pt.opensoft.logging.Logger;
import pt.opensoft.msg.FacesRequest;

/**
 * Told by JSFTransaction when a run starts, is refused by validation, finishes or fails.
 */
public interface FacesSessionManager {

	void started(Logger logger, String application, String transactionName, Object backingBean, FacesRequest request);

	void warning(Logger logger, String application, String transactionName, Object backingBean, FacesRequest request);

	void finished(Logger logger, String application, String transactionName, Object backingBean, FacesRequest request);

	void error(Logger logger, String application, String transactionName, Object backingBean, FacesRequest request);
}
