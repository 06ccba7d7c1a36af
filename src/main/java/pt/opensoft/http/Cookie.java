package pt.opensoft.http;

/**
 * A cookie received from or sent to a server, holding the httpclient cookie that carries it.
 */
public class Cookie {

  private final org.apache.commons.httpclient.Cookie internalCookie;

  public Cookie(org.apache.commons.httpclient.Cookie internalCookie) {
    this.internalCookie = internalCookie;
  }

  public org.apache.commons.httpclient.Cookie getInternalCookie() {
    return internalCookie;
  }
}
