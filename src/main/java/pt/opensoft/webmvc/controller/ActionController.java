/*
 * Runs one request through an action's gates, then its interceptors and the action itself. Gates
 * are checked in list order, and the first refusal records the failure and ends the call.
 * Otherwise the action is instantiated and each non-excluded interceptor runs beforeActionExecute
 * in order. The action then validates and processes the request, and the same interceptors run
 * afterActionExecute in reverse order from a finally block. getChainOfInterceptorsForAction builds
 * that interceptor list from the action's aware-interface names, and isContained applies each
 * action's exclusion list.
 */
package pt.opensoft.webmvc.controller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import pt.opensoft.http.HttpRequest;
import pt.opensoft.logging.Logger;
import pt.opensoft.msg.InvalidRequest;
import pt.opensoft.util.ClassUtil;
import pt.opensoft.webmvc.action.ActionWrapper;
import pt.opensoft.webmvc.action.Actionable;
import pt.opensoft.webmvc.action.Interceptor;
import pt.opensoft.webmvc.action.InvalidRequestException;
import pt.opensoft.webmvc.action.NotAllowedException;
import pt.opensoft.webmvc.gate.Gate;
import pt.opensoft.webmvc.gate.LoginGate;
import pt.opensoft.webmvc.interceptor.BreakChainException;
import pt.opensoft.webmvc.interceptor.InterceptorException;
import pt.opensoft.webmvc.interceptor.NonFatalInterceptorException;

public class ActionController {

	@SuppressWarnings({"ThrowFromFinallyBlock", "unchecked"})
	public void invokeActionWithGatesAndInterceptors(Logger logger,
			 							HttpRequest request,
	                                     ActionWrapper actionWrapper,
	                                     List<Gate> chainOfGates,
	                                     List<Interceptor> chainOfInterceptors) throws Exception
    {
        // start is called before any gate, so a refused request also has a started wrapper; the
        // matching stop is reached only when no before-interceptor throws.
        actionWrapper.start();

		boolean stopChain = false;
        Iterator<Gate> iterator = chainOfGates.iterator();
		while (!stopChain && iterator.hasNext()) {
			Gate gate = iterator.next();
			try {
				// A gate refuses by throwing NotAllowedException; returning normally lets the next
				// gate run.
				gate.allows(request, actionWrapper);
			} catch (NotAllowedException nae) {
				// Exact class match only, so a subclass of LoginGate does not trigger
				// processFailedLogin.
				if(gate.getClass().equals(LoginGate.class)){
					this.processFailedLogin(request, actionWrapper);
				}
				actionWrapper.failedExecution(nae);
				actionWrapper.getLogger().warning(gate.getClass().getSimpleName() + " refused access to " + actionWrapper + " with reason " + nae.getMessage());
				stopChain = true;
			}
		}

		if(!stopChain){
			Object trx = actionWrapper.newInstance();

			boolean runAction = true;
			if (trx instanceof Actionable) {
				Exception exceptionOnInterceptors = null;
				try {
					//Invoker/Dispatcher of Action+Interceptor
					for (Interceptor interceptor : chainOfInterceptors) {
						if( isContained(actionWrapper.getExcludeInterceptors(), interceptor.getClass()) )
							continue;

						try {
							interceptor.beforeActionExecute(request, actionWrapper);
						} catch (BreakChainException e) {
							// BreakChainException skips the remaining before-interceptors but
							// still lets the action run.
							break;
						} catch (NonFatalInterceptorException e) {
							// A non-fatal failure keeps calling the later before-interceptors but
							// stops the action from running.
							runAction = false;
						} catch (Exception e) {
							logger.error("Error on interceptor " + interceptor.getClass() + " : ", e);
							// Any other exception aborts here, but the finally block still runs
							// the after-interceptors, and an exception raised there replaces this
							// one.
							throw new InterceptorException(e);
						}
					}

					if (runAction) {
						try {
							Actionable instance = (Actionable) actionWrapper.getActionInstance();
							// A non-null result marks the wrapper invalid, and process is never
							// called.
							InvalidRequest invalidRequest = instance.validate(request);
							if(invalidRequest != null)
	                        {
	                            actionWrapper.setInvalid(invalidRequest);
	                        }
	                        else
							{
								try {
									instance.process(request);
								} catch (InvalidRequestException e) {
	                                actionWrapper.setInvalid(e.convertToInvalidRequest());
								}
							}
						} catch (Exception e) {
							// Action failures are stored on the wrapper rather than rethrown, so
							// the after-interceptors see them through getException.
							actionWrapper.failedExecution(e);
						}
					}
					actionWrapper.stop();
				} finally {
					// Walks every non-excluded interceptor in reverse, including ones a
					// BreakChainException skipped before the action.
					ListIterator<Interceptor> reverseIterator = chainOfInterceptors.listIterator(chainOfInterceptors.size());
					while (reverseIterator.hasPrevious()) {
						Interceptor interceptor = reverseIterator.previous();
						if( isContained(actionWrapper.getExcludeInterceptors(), interceptor.getClass()) )
							continue;

						try {
							interceptor.afterActionExecute(request, actionWrapper, actionWrapper.getException());
						} catch (Exception e) {
							// Each after-interceptor runs even if an earlier one failed; only the
							// last failure is kept and rethrown.
							exceptionOnInterceptors = e;
							logger.error("Error on interceptor " + interceptor.getClass() + " : ", e);
						}
					}
					if(exceptionOnInterceptors != null){
						throw new InterceptorException(exceptionOnInterceptors);
					}
				}
			} else {
				throw new RuntimeException("Don't know how to dispatch this kind of action (" + trx + "). It must implement Actionable");
			}
		}
    }

    /**
     * Empty hook for subclasses, called before the refusal is recorded on the wrapper.
     */
    protected void processFailedLogin(HttpRequest request, ActionWrapper action) {}

	/**
	 * Returns true only when aClass equals one of the listed classes; a null or empty array
	 * excludes nothing.
	 */
	public static boolean isContained(Class[] excludeInterceptors, Class aClass) {
		if( excludeInterceptors == null || excludeInterceptors.length == 0 )	return false;

		for (Class anInterceptor : excludeInterceptors) {
			if( anInterceptor.equals(aClass) ) return true;
		}
		return false;
	}

	/**
	 * For each aware interface name, loads the class named by appending "Interceptor" and creates
	 * it with its no-argument constructor, so "x.FooAware" becomes "x.FooAwareInterceptor". List
	 * order follows getAwareInterfaces.
	 */
	public static List<Interceptor> getChainOfInterceptorsForAction(ActionWrapper action) throws InstantiationException, IllegalAccessException {
		List<Interceptor> chainOfInterceptors = new ArrayList<Interceptor>();

		for (String awareInterface : action.getAwareInterfaces()) {
            Class interceptorClass = ClassUtil.getClass(awareInterface + "Interceptor");
            chainOfInterceptors.add((Interceptor) interceptorClass.newInstance());
        }

		return chainOfInterceptors;
	}
}
