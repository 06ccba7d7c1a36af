package pt.opensoft.webmvc.gate;

import pt.opensoft.http.HttpRequest;
import pt.opensoft.webmvc.action.ActionWrapper;

/**
 * Checked before an action is instantiated. A gate refuses the request by throwing
 * NotAllowedException; any other exception ends the dispatch.
 */
public interface Gate {

    public boolean allows(HttpRequest request, ActionWrapper actionWrapper) throws Exception;
}
