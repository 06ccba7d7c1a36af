/*
 * Contract for actions: validate checks a Request and returns an InvalidRequest, and process
 * handles the Request.
 */
package pt.opensoft.webmvc.action;

import pt.opensoft.msg.InvalidRequest;
import pt.opensoft.msg.Request;

public interface Actionable {
    public InvalidRequest validate(Request request) throws Exception;

    public void process(Request request) throws Exception;
}
