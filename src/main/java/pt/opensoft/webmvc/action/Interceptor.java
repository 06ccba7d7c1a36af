/*
 * Hooks called with the HTTP request and action wrapper; the after hook also receives an
 * exception.
 */
package pt.opensoft.webmvc.action;

import pt.opensoft.http.HttpRequest;

public interface Interceptor {

    public void beforeActionExecute(HttpRequest request, ActionWrapper aw) throws Exception;

    public void afterActionExecute(HttpRequest request, ActionWrapper aw, Exception e)
            throws Exception;
}
