package pt.opensoft.http;

import java.util.HashMap;
import java.util.Map;

import pt.opensoft.msg.Request;

/**
 * A web request as the servlet hands it to the actions: its parameters, the attributes the gates,
 * interceptors and actions pass on to each other, and the id of the user logged in, if any.
 */
public class HttpRequest implements Request {

  private Map<String, String> parameters = new HashMap<String, String>();

  private Map<String, Object> attributes = new HashMap<String, Object>();

  private String userId;

  /** The value of the parameter, or null when the request does not have it. */
  public String getParameter(String name) {
    return parameters.get(name);
  }

  public void setParameter(String name, String value) {
    parameters.put(name, value);
  }

  public Object getAttribute(String name) {
    return attributes.get(name);
  }

  public void setAttribute(String name, Object value) {
    attributes.put(name, value);
  }

  /** Null while no user is logged in. */
  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
