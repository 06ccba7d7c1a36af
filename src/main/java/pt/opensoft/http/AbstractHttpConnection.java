package pt.opensoft.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * What every HTTP connection holds: the URL, the parameters to send, the method, the timeout and
 * the proxy. Subclasses do the sending.
 */
public abstract class AbstractHttpConnection {

  protected URL _url;
  /** Parameters to send, as httpclient NameValuePairs. */
  protected List _parameters = new ArrayList();
  /** 1 for POST, 2 for GET. */
  protected int _method = 2;
  /** Milliseconds; 0 means no timeout. */
  protected int _timeout = 0;
  /** True when HTTP/1.1 is asked for (HttpConnection always speaks HTTP/1.1). */
  protected boolean _http11 = false;
  protected String _proxyName;
  protected int _proxyPort;

  public AbstractHttpConnection(URL url) {
    _url = url;
  }

  /**
   * @param timeout milliseconds, 0 means no timeout
   */
  public void setTimeout(int timeout) {
    _timeout = timeout;
  }

  /**
   * @param method 1 for POST, 2 for GET
   * @deprecated the method is given by number
   */
  public void setMethod(int method) {
    _method = method;
  }

  public void setHttp11(boolean http11) {
    _http11 = http11;
  }

  public void setProxy(String proxyName, int proxyPort) {
    _proxyName = proxyName;
    _proxyPort = proxyPort;
  }

  /** The name of this machine, as its own name service resolves it. */
  protected String getLocalHostName() throws UnknownHostException {
    return InetAddress.getLocalHost().getHostName();
  }

  public abstract HttpResponse send() throws IOException;

  public String toString() {
    return String.valueOf(_url);
  }
}
