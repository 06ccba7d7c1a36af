package pt.opensoft.webmvc.gate;

import pt.opensoft.http.HttpRequest;
import pt.opensoft.util.StringUtil;
import pt.opensoft.webmvc.action.ActionWrapper;
import pt.opensoft.webmvc.action.NotAllowedException;

/**
 * Lets the request through only when a user is logged in.
 */
public class LoginGate implements Gate {

    public boolean allows(HttpRequest request, ActionWrapper actionWrapper) throws Exception {
        if (StringUtil.isEmpty(request.getUserId())) {
            throw new NotAllowedException("Para aceder a " + actionWrapper + " \u00e9 necess\u00e1rio estar autenticado.", true);
        }
        return true;
    }
}
