package pt.opensoft.http;

import java.io.Serializable;

/**
 * The user logged in to a web session, kept in the session under FacesRequest.SESSION_USER.
 */
public class SessionUser implements Serializable {

  private String userId;

  public SessionUser(String userId) {
    this.userId = userId;
  }

  public String toString() {
    return userId;
  }
}
