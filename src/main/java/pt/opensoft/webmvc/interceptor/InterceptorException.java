package pt.opensoft.webmvc.interceptor;

/**
 * An interceptor failed; the cause is the exception the interceptor threw.
 */
public class InterceptorException extends Exception {

    public InterceptorException(Exception cause) {
        super(cause);
    }
}
