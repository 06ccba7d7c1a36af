package pt.opensoft.trx;

import javax.faces.context.FacesContext;

import pt.opensoft.beans.IBean;
import pt.opensoft.beans.SimpleBean;
import pt.opensoft.host.HostUnavailableSystemException;
import pt.opensoft.http.SessionUser;
import pt.opensoft.logging.Logger;
import pt.opensoft.msg.FacesRequest;
import pt.opensoft.resource.ResourceException;
import pt.opensoft.util.NamedObject;
import pt.opensoft.util.StringUtil;
import pt.opensoft.util.Timer;

/**
 * Base for JSF transactions. execute runs the checks in a fixed order: protocol, GET method,
 * login, profile, validation, then processing. The first check that fails returns its own outcome,
 * and the later steps never run.
 */
public abstract class JSFTransaction extends NamedObject {
	public static final String DEFAULT_APP_NAME = "TRX";
	public static final int DEFAULT_APP_SIZE = 6;
	public static final String DEFAULT_VALIDATOR_OK = "OK";

	/**
	 * Shared by all transactions. It only ever receives the elapsed time of a run that reached
	 * process without an exception.
	 */
	protected static TrxStats stats = new TrxStats();
	private static final long DEFAULT_THRESHOLD = 5000L;

	/**
	 * These defaults are copied into each instance by the constructor. Changing them later does
	 * not affect instances that already exist. Any of them may be null, and each check is skipped
	 * when its manager is null.
	 */
	private static FacesSessionManager defaultSessionManager = null;
	private static FacesLoginManager defaultLoginManager = null;
	private static FacesProfileManager defaultProfileManager = null;
	private static FacesMethodManager defaultMethodManager = null;
	private static FacesProtocolManager defaultProtocolManager = null;
	private static FacesErrorHandler defaultErrorHandler = null;

	/**
	 * This flag is read both when monitoring starts and again in the finally block. Turning it off
	 * while a run is in progress means endTrx is skipped for that run.
	 */
	private static boolean trxMonitoring = false;
	/**
	 * Runs longer than this get a "too long" log prefix. For example, with 5000 and an elapsed
	 * time of 7200, the prefix is pushed. A value of zero or less turns the tagging off.
	 */
	private static long threshold = DEFAULT_THRESHOLD;

	
	/**
	 * Set the default error handler
	 * @param handler error handler to use
	 */
	public static void setDefaultErrorHandler(FacesErrorHandler handler) {
		defaultErrorHandler = handler;
	}
	
	public static FacesErrorHandler getDefaultErrorHandler() {
		return defaultErrorHandler;
	}

	/**
		* Set the default faces login manager
		* @param manager login manager to use
	**/
	public static void setDefaultLoginManager(FacesLoginManager manager) {
		defaultLoginManager = manager;
	}

	/**
		* Set the default faces method manager
		* @param manager method manager to use
	**/
	public static void setDefaultMethodManager(FacesMethodManager manager) {
		defaultMethodManager = manager;
	}

	/**
		* Set the default faces profile manager
		* @param perfilManager profile manager to use
	**/
	public static void setDefaultProfileManager(FacesProfileManager perfilManager) {
		defaultProfileManager = perfilManager;
	}

	/**
		* Set the default faces protocol manager
		* @param manager protocol manager to use
	**/
	public static void setDefaultProtocolManager(FacesProtocolManager manager) {
		defaultProtocolManager = manager;
	}

	/**
		* Set the default faces session manager
		* @param sessionManager session manager to use
	**/
	public static void setDefaultSessionManager(FacesSessionManager sessionManager) {
		defaultSessionManager = sessionManager;
	}

	/**
		* Set transaction execution warning threshold
		* @param threshold elapsed time above which the execution is logged as too long
	**/
	public static void setThreshold(long threshold) {
		JSFTransaction.threshold = threshold;
	}

	public static void setTrxMonitoring(boolean enabled) {
		JSFTransaction.trxMonitoring  = enabled;
	}
	
	public static TrxStats getTrxStats() {
		return stats;
	}

	/**
		* Application name used on log messages
	*/
	protected String application = null;
	/**
		* Transaction timer
	*/
	protected Timer processTimer = null;

	/**
		* Debug info
	 */
	protected Logger logger = null;

	/**
		* Used on subclasses to identify which step is occuring
	**/
	protected int step = -1;

	/**
		* Notified when the transaction starts, finishes or fails
	*/
	protected FacesSessionManager sessionManager;

	protected FacesLoginManager loginManager;

	protected FacesProfileManager perfilManager;

	protected FacesMethodManager methodManager;

	protected FacesProtocolManager protocolManager;

	protected FacesErrorHandler errorHandler;

	protected SessionUser sessionUser;

  public static final String REQUEST_URI = "REQUEST_URI";

	public JSFTransaction(String name) {
		this(DEFAULT_APP_NAME, name);
	}

	/**
	 * A null app falls back to "TRX". The application name, padded with spaces to DEFAULT_APP_SIZE
	 * (6), and the transaction name are pushed as log prefixes for every message from this
	 * instance.
	 */
	public JSFTransaction(String app, String name) {
		super(name, true);
		processTimer = new Timer();
		logger = Logger.getDefault().getWrapper();
		if (app != null) {
			application = app;
		} else {
			application = DEFAULT_APP_NAME;
		}
		logger.push(StringUtil.padSpaces(application, DEFAULT_APP_SIZE));
		logger.push(getName());
		// The instance keeps its own references, so the protected setters can replace a manager
		// for this transaction alone.
		sessionManager = defaultSessionManager;
		loginManager = defaultLoginManager;
		perfilManager = defaultProfileManager;
		methodManager = defaultMethodManager;
	  protocolManager = defaultProtocolManager;
		errorHandler = defaultErrorHandler;

	}

	protected FacesLoginManager getLoginManager() {
		return loginManager;
	}

	protected void setLoginManager(FacesLoginManager loginManager) {
		this.loginManager = loginManager;
	}
	protected FacesMethodManager getMethodManager() {
		return methodManager;
	}

	protected void setMethodManager(FacesMethodManager methodManager) {
		this.methodManager = methodManager;
	}
	protected FacesProfileManager getProfileManager() {
		return perfilManager;
	}

	protected void setProfileManager(FacesProfileManager profileManager) {
		this.perfilManager = profileManager;
	}
	protected FacesProtocolManager getProtocolManager() {
		return protocolManager;
	}

	protected void setProtocolManager(FacesProtocolManager protocolManager) {
		this.protocolManager = protocolManager;
	}
	public FacesSessionManager getSessionManager() {
		return sessionManager;
	}

	protected void setSessionManager(FacesSessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}
	public FacesErrorHandler getErrorHandler() {
		return errorHandler;
	}

	/**
		* Set the error handler
		* @param handler error handler to use
	*/
	public void setErrorHandler(FacesErrorHandler handler) {
		this.errorHandler = handler;
	}

	public SessionUser getSessionUser() {
		return sessionUser;
	}

	/**
	 * Uses an empty SimpleBean and the current FacesContext, so this only works while a JSF
	 * request is active.
	 */
	public String execute() throws Exception {
		return execute(new SimpleBean(), new FacesRequest(FacesContext.getCurrentInstance()));
	}

	public String execute(Object backingBean) throws Exception {
		return execute(backingBean, new FacesRequest(FacesContext.getCurrentInstance()));
	}

	public String execute(Object backingBean, FacesRequest request) throws Exception {
		String trxBeingMonitored = null;
		String userId = null;
		// The prefixes this run pushes go to a copy of the logger, dropped in finally.
		Logger instanceLogger = logger;
		logger = logger.getWrapper();
		try {
			
			// The timer is started only if it is not already running. This lets an earlier call
			// such as checkPermissions include its time in the same measurement.
			if (!processTimer.isStarted()) {
				processTimer.start();
			}
			sessionUser = request.getSessionUser();

			// The "step" parameter defaults to -1 when absent. It changes the name passed to
			// sessionManager.started and warning, but not the name used by the other
			// notifications.
			step = request.getIntValue("step", -1);
			if (sessionManager != null) {
				sessionManager.started(logger, application, getTransactionName(), backingBean, request);
			}

			if (protocolManager != null && !protocolManager.isAllowed(application, getName(), backingBean)) {
				processTimer.stop();
				if (threshold > 0 && processTimer.ellapsed() > threshold) {
					logger.push("too long");
				}
				logger.warning(processTimer.ellapsed(), "HTTP REQUEST NOT ALLOWED");
				return protocolManager.renderNotAllowed(application, getName(), backingBean);
			}
			// ignora pedidos GET (aqueles sem PostBack)
			if (methodManager != null && request.isGet() && !methodManager.isGetAllowed(application, getName(), backingBean, request)) {
				processTimer.stop();
				if (threshold > 0 && processTimer.ellapsed() > threshold) {
					logger.push("too long");
				}
				logger.warning(processTimer.ellapsed(), "GET NOT ALLOWED");
				return methodManager.renderGetNotAllowed(application, getName(), backingBean, request);
			}

			// The backing bean must implement IBean. If the cast fails, the exception goes through
			// the catch block below like any other.
			if (((IBean)backingBean).needsLogin(application, getName())) {

				// With no login manager, a bean that needs login is always rendered as not logged
				// in. In that case the timer is not stopped and nothing is logged.
				if (loginManager == null) {
					return renderNotLoggedIn(backingBean, request, application, getName());
				}

				if (!loginManager.isLoggedIn(backingBean, request)) {
					processTimer.stop();
					if (threshold > 0 && processTimer.ellapsed() > threshold) {
						logger.push("too long");
					}
					logger.warning(processTimer.ellapsed(), loginManager.getErrorMsg(request, application, getName()));
					return renderNotLoggedIn(backingBean, request, application, getName());
				}
				// From here on, every log line of this run carries the user id.
				logger.push(loginManager.getUserId(backingBean, request));

				//at this point user is logged in, we can check his permissions

				if (perfilManager != null && !perfilManager.isAllowed(backingBean, request, application, getName())) {
					processTimer.stop();
					if (threshold > 0 && processTimer.ellapsed() > threshold) {
						logger.push("too long");
					}
					logger.warning(processTimer.ellapsed(), perfilManager.getErrorMsg(backingBean, request, application, getName()));
					return perfilManager.renderNotAllowed(backingBean, request, application, getName());
				}
				
				// Start transaction notification on trxMonitor if enabled (do not control for authentication / loggedOff)
				if(trxMonitoring) {
					userId = loginManager.getUserId(backingBean, request);
					trxBeingMonitored = TrxMonitor.getInstance().startTrx(application, name, userId, Thread.currentThread());	
				}
				
			}
			String result = validate(backingBean, request);
			// Anything other than exactly "OK", including null, counts as a validation failure.
			// That value is returned as the outcome and logged at finest level, and it is not
			// added to the stats.
			if (result == null || !result.equals(DEFAULT_VALIDATOR_OK)) {
				if (sessionManager != null) {
					sessionManager.warning(logger, application, getTransactionName(), backingBean, request);
				}
				processTimer.stop();
				if (threshold > 0 && processTimer.ellapsed() > threshold) {
					logger.push("too long");
				}
				logger.finest(processTimer.ellapsed(), result);
				return result;
			}

			// User authenticated and can access the method requested.
			result = process(backingBean, request);			
			if (sessionManager != null) {
				sessionManager.finished(logger, application, getName(), backingBean, request);
			}
			processTimer.stop();
			logger.all(result);
			if (threshold > 0 && processTimer.ellapsed() > threshold) {
				logger.push("too long");
			}
			logger.info(processTimer.ellapsed(), "OK");
			// Only completed runs are added, so rejections, validation failures and exceptions
			// never affect the statistics.
			stats.add(processTimer.ellapsed(), application, getName());
			return result;
		} catch (Exception e) {
			if (sessionManager != null) {
				sessionManager.error(logger, application, getName(), backingBean, request);
			}

			if (!processTimer.isStopped()) {
				processTimer.stop();
			}
			if (threshold > 0 && processTimer.ellapsed() > threshold) {
				logger.push("too long");
			}
			String message = e.getMessage();
			// warnings
			if (e instanceof ResourceException || e instanceof HostUnavailableSystemException || e instanceof TrxMonitorException) {
				logger.warning(processTimer.ellapsed(), message != null ? message.toUpperCase() : "");
			} else {
				// sistemicos
				logger.error(processTimer.ellapsed(), message != null ? message.toUpperCase() : "", e);
			}
			
			// in later stage (endTrx call) on finally clause there will be more warnings that did not happen...
			// Since this scenario will occur on the dead-man approach, it can be ignored
			if(e instanceof TrxMonitorException) {
				// Clearing the id stops finally from calling endTrx for a monitor entry that this
				// exception may mean was never registered.
				trxBeingMonitored = null;
			}
			
			// With an error handler, the exception becomes an outcome string. Without one, it
			// propagates to the caller.
			if (errorHandler != null) {
				return errorHandler.getErrorMsg(application, e);
			} else {
				throw e;
			}
		} finally {
			// This runs on every exit, including the early rejections. Exceptions raised here are
			// logged and swallowed so they cannot replace the outcome or the exception already on
			// its way out.
			try {
				if(trxMonitoring && trxBeingMonitored != null) {
					boolean trxPresent = TrxMonitor.getInstance().endTrx(trxBeingMonitored);
					if(!trxPresent) {
						logger.warning("Tried to stop a transaction that has not started!!! [" + application + ":" + name +  ":" + userId + "]");
					}
				}
			} catch (Exception e) {
				logger.warning("Error in TrxMonitor.endTrx()", e);
			}
			logger = instanceLogger;
		}
	}

	public String getApplicationName() {
		return application;
	}

	/**
	 * For example, name "pay" with step 2 gives "pay-2". With step -1 it gives just "pay".
	 */
	public String getTransactionName() {
		if (step == -1 ) {
			return getName();
		} else {
			return getName() + "-" + step;
		}
	}

	/**
		* Override this method to prevent processing at all
	 	* @exception Exception if there is an exception
		  * @return OK if everything is ok or non-null output string if error
	*/
	public String checkPermissions(Object backingBean, FacesRequest request) throws Exception {
		String trxBeingMonitored = null;
		String userId = null;
		Logger instanceLogger = logger;
		logger = logger.getWrapper();
		try {
			if (!processTimer.isStarted()) {
				processTimer.start();
			}
			logger.finer(backingBean);
			logger.info("checkPermissions initiated");
			step = request.getIntValue("step", -1);
			if (sessionManager != null) {
				sessionManager.started(logger, application, getTransactionName(), backingBean, request);
			}

			if (protocolManager != null && !protocolManager.isAllowed(application, getName(), backingBean)) {
				processTimer.stop();
				if (threshold > 0 && processTimer.ellapsed() > threshold) {
					logger.push("too long");
				}
				logger.warning(processTimer.ellapsed(), "HTTP REQUEST NOT ALLOWED");
				return protocolManager.renderNotAllowed(application, getName(), backingBean);
			}

			// ignora pedidos GET (aqueles sem PostBack)
			if (methodManager != null && request.isGet() && !methodManager.isGetAllowed(application, getName(), backingBean, request)) {
				processTimer.stop();
				if (threshold > 0 && processTimer.ellapsed() > threshold) {
					logger.push("too long");
				}
				logger.warning(processTimer.ellapsed(), "GET NOT ALLOWED");
				return methodManager.renderGetNotAllowed(application, getName(), backingBean, request);
			}

			if (((IBean)backingBean).needsLogin(application, getName())) {
				if (loginManager == null) {
					return renderNotLoggedIn(backingBean, request, application, getName());
				}

				if (loginManager.needsLogin(application, getName())) {
					if (!loginManager.isLoggedIn(backingBean, request)) {
						processTimer.stop();
						if (threshold > 0 && processTimer.ellapsed() > threshold) {
							logger.push("too long");
						}
						logger.warning(processTimer.ellapsed(), loginManager.getErrorMsg(request, application, getName()));
						return renderNotLoggedIn(backingBean, request, application, getName());
					}

					logger.push(loginManager.getUserId(backingBean, request));
					//at this point user is logged in, we can check his permissions

					if (perfilManager != null && !perfilManager.isAllowed(backingBean, request, application, getName())) {
						processTimer.stop();
						if (threshold > 0 && processTimer.ellapsed() > threshold) {
							logger.push("too long");
						}
						logger.warning(processTimer.ellapsed(), perfilManager.getErrorMsg(backingBean, request, application, getName()));
						return perfilManager.renderNotAllowed(backingBean, request, application, getName());
					}
					if(trxMonitoring) {
						userId = loginManager.getUserId(backingBean, request);
						trxBeingMonitored = TrxMonitor.getInstance().startTrx(application, name, userId, Thread.currentThread());	
					}
				}
			}
			return DEFAULT_VALIDATOR_OK;
		} catch (Exception e) {
			if (sessionManager != null) {
				sessionManager.error(logger, application, getName(), backingBean, request);
			}
			if (!processTimer.isStopped()) {
				processTimer.stop();
			}
			if (threshold > 0 && processTimer.ellapsed() > threshold) {
				logger.push("too long");
			}
			String message = e.getMessage();
			// warnings
			if (e instanceof ResourceException || e instanceof HostUnavailableSystemException || e instanceof TrxMonitorException) {
				logger.warning(processTimer.ellapsed(), message != null ? message.toUpperCase() : "");
			} else {
				// sistemicos
				logger.error(processTimer.ellapsed(), message != null ? message.toUpperCase() : "", e);
			}
			
			// in later stage (endTrx call) on finally clause there will be more warnings that did not happen...
			// Since this scenario will occur on the dead-man approach, it can be ignored
			if(e instanceof TrxMonitorException) {
				trxBeingMonitored = null;
			}
			
			if (errorHandler != null) {
				return errorHandler.getErrorMsg(application, e);
			} else {
				throw e;
			}
		} finally {
			try {
				if(trxMonitoring && trxBeingMonitored != null) {
					boolean trxPresent = TrxMonitor.getInstance().endTrx(trxBeingMonitored);
					if(!trxPresent) {
						logger.warning("Tried to stop a transaction that has not started!!! [" + application + ":" + name +  ":" + userId + "]");
					}
				}
			} catch (Exception e) {
				logger.warning("Error in TrxMonitor.endTrx()", e);
			}
			logger = instanceLogger;
		}
	}

	/**
		* Override this method to properly validate the request parameters
	 	* @exception Exception if there is an exception
		  * @return OK if everything is ok or non-null output string if error
	*/
	protected abstract String validate(Object backingBean, FacesRequest request) throws Exception;

	/**
		* Override this method to process this request
	 	* @exception Exception if there is an exception
		  * @return the response
	*/
	protected abstract String process(Object backingBean, FacesRequest request) throws Exception;

	protected abstract String renderNotLoggedIn(Object backingBean, FacesRequest request, String application, String transactionName) ;
}
