package pt.opensoft.webmvc.interceptor;

/**
 * Marks an action that works on beans: In is the request bean, Out the response bean on success and
 * Err the response bean on error (it may be the same class as Out). BeanInterceptor builds them.
 */
public interface BeanAware<In, Out, Err> {
}
