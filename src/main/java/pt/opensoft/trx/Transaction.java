package pt.opensoft.trx;

import pt.opensoft.logging.Logger;
import pt.opensoft.msg.InvalidRequest;
import pt.opensoft.msg.Request;
import pt.opensoft.msg.Response;
import pt.opensoft.util.NamedObject;
import pt.opensoft.util.StringUtil;
import pt.opensoft.util.Timer;

/**
 * Base for transactions: execute validates the request, then renders the invalid request or
 * processes it. Exceptions reach the caller; subclasses may hand them to the sessionManager and the
 * errorHandler, which they set.
 */
public abstract class Transaction extends NamedObject {
	public static final String DEFAULT_APP_NAME = "TRX";
	public static final int DEFAULT_APP_SIZE = 6;

	protected String application;
	protected Timer processTimer = new Timer();
	protected Logger logger;
	protected SessionManager sessionManager;
	protected ErrorHandler errorHandler;

	/**
	 * A null app falls back to "TRX". The application name and the transaction name are pushed as
	 * log prefixes.
	 */
	public Transaction(String app, String name) {
		super(name, true);
		application = app != null ? app : DEFAULT_APP_NAME;
		logger = Logger.getDefault().getWrapper();
		logger.push(StringUtil.padSpaces(application, DEFAULT_APP_SIZE));
		logger.push(getName());
	}

	/**
	 * The timer is started only if it is not already running, so a subclass may start it earlier.
	 */
	public Response execute(Request request) throws Exception {
		if (!processTimer.isStarted()) {
			processTimer.start();
		}
		try {
			InvalidRequest invalid = validate(request);
			if (invalid != null) {
				Response response = render(request, invalid);
				processTimer.stop();
				logger.finest(processTimer.ellapsed(), invalid.toString());
				return response;
			}
			Response response = process(request);
			processTimer.stop();
			logger.info(processTimer.ellapsed(), "OK");
			return response;
		} finally {
			processTimer.stop();
		}
	}

	/**
	 * @return null when the request is valid
	 */
	protected abstract InvalidRequest validate(Request request) throws Exception;

	protected abstract Response process(Request request) throws Exception;

	/**
	 * The response to a request that validate refused.
	 */
	protected abstract Response render(Request request, InvalidRequest invalid) throws Exception;
}
