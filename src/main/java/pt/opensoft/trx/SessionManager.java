package pt.opensoft.trx;

import pt.opensoft.logging.Logger;
import pt.opensoft.msg.Request;

/**
 * Told when a transaction fails.
 */
public interface SessionManager {

	void error(Logger logger, String application, String transactionName, Request request);
}
