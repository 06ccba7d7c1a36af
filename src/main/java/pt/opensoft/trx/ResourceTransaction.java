/*
 * Borrows a named resource from ResourceManager for the length of one run of the base
 * Transaction's execute, then gives it back. The resource sits in a shared field, so the
 * single-argument process, validate and render hooks can hand it to the resource-taking variants.
 * Each instance therefore runs one request at a time.
 */
package pt.opensoft.trx;

import pt.opensoft.msg.InvalidRequest;
import pt.opensoft.msg.Request;
import pt.opensoft.msg.Response;
import pt.opensoft.resource.Resource;
import pt.opensoft.resource.ResourceException;
import pt.opensoft.resource.ResourceManager;
import pt.opensoft.util.Timer;

public abstract class ResourceTransaction extends Transaction {
	/**
	 * Used by the constructors that take no timeout; it is passed to ResourceManager.get.
	 */
	protected static final long DEFAULT_TIMEOUT = 60000;

  private Timer resourceTimer = new Timer();
	
	private String resourceName = null;
	private long resourceTimeout = DEFAULT_TIMEOUT;
	
	/**
	 * Set by execute before the base run begins and read by the forwarding hooks during that run.
	 */
	protected Resource resource = null;
	
	public ResourceTransaction(String name, String resourceName) {
		this(null, name, resourceName, DEFAULT_TIMEOUT);
	}
	
	public ResourceTransaction(String app, String name, String resourceName) {
		this(app, name, resourceName, DEFAULT_TIMEOUT);
	}
	
	public ResourceTransaction(String name, String resourceName, long timeout) {
		this(null, name, resourceName, timeout);
	}

	public ResourceTransaction(String app, String name, String resourceName, long timeout) {
		super(app, name);
		setResourceName(resourceName);
		setResourceTimeout(timeout);
	}

	/**
	 * The resource id becomes a log prefix for the remaining messages of the run, until the
	 * resource is released.
	 */
	protected Resource getResource(String name, long timeout) throws Exception {
		Resource resource = ResourceManager.get(name, timeout);
		// The pushed id must be matched by the pop in releaseResource, or later log lines keep the
		// stale prefix.
		logger.push(resource.getId());
		return resource;
	}

	protected void releaseResource(String name, Resource resource) throws Exception {
		ResourceManager.release(name, resource);
		logger.pop();
	}

	public String getResourceName() {
		return resourceName;
	}

	public long getResourceTimeout() {
		return resourceTimeout;
	}
	
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public void setResourceTimeout(long resourceTimeout) {
		this.resourceTimeout = resourceTimeout;
	}
	
  @Override
  protected Response process(Request request) throws ResourceException, Exception {
	  return process(resource, request);
  }
  
	@Override
	public Response execute(Request request) throws Exception {
		processTimer.start();
		// The resource timer covers only the wait for ResourceManager.get, which ends at the stop
		// below.
		resourceTimer.start();
		try {
			resource = getResource(resourceName, resourceTimeout);
			resourceTimer.stop();
			try {
				return super.execute(request);
			} finally {
				releaseResource(resourceName, resource);
			}
		} catch (ResourceException e) {
			if (sessionManager != null) {
				sessionManager.error(logger, application, getName(), request);
			}
			if (!processTimer.isStopped()) {
				processTimer.stop();
			}
			
			String message = e.getMessage();
			logger.warning(processTimer.ellapsed(), message != null ? message.toUpperCase() : "");
			
			// With no handler, the exception is rethrown to the caller.
			if (errorHandler != null) {
				return errorHandler.getErrorMsg(application, e);
			} else {
				throw e;
			}
		}
	}

	protected abstract Response process(Resource resource, Request request) throws Exception;

	@Override
	protected InvalidRequest validate(Request request) throws Exception {
    		return validate(resource, request);
	}

	protected abstract InvalidRequest validate(Resource resource, Request request) throws Exception;

	@Override
	protected Response render(Request request, InvalidRequest invalid) throws Exception {
    		return render(resource, request, invalid);
	}

	protected abstract Response render(Resource resource, Request request, InvalidRequest invalid) throws Exception;
}
