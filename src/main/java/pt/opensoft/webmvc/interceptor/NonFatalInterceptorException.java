package pt.opensoft.webmvc.interceptor;

/**
 * Thrown by an interceptor's before-hook to skip the action; the other interceptors still run.
 */
public class NonFatalInterceptorException extends Exception {
}
