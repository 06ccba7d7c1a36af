package pt.opensoft.http;

import java.io.IOException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpVersion;
import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.util.EncodingUtil;

import pt.opensoft.util.ListHashMap;

/**
 * Uses Jakarta Commons HttpClient for getting things done, just make sure
 * commons-httpclient.jar is in your classpath Main feature here is the usage of
 * Cookies. Also has "streamed" results, which is useful if you have a big
 * result.
 */
public class HttpConnection extends AbstractHttpConnection {

  static {
    // Runs when the class loads. It routes commons-logging to HttpConnectionLogger at error level
    // and must be set before httpclient creates its loggers.
    System.setProperty("org.apache.commons.logging.Log", "pt.opensoft.http.HttpConnectionLogger");
    System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient", "error");
  }

  /**
   * Only switches wire logging on. Passing false leaves the properties as they are. It takes
   * effect only for loggers created after the call.
   */
  public static void setLogWire(boolean logWire) {
    if (logWire) {
      System.setProperty("org.apache.commons.logging.Log", "pt.opensoft.http.HttpConnectionLogger");
      System.setProperty("org.apache.commons.logging.simplelog.log.httpclient.wire", "debug");
      System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient", "info");
    }
  }

  /**
   * The most redirects one send follows, as httpclient's own http.protocol.max-redirects default.
   */
  private static final int MAX_REDIRECTS = 100;

  /**
   * Holds httpclient Cookie objects unwrapped by addCookie.
   */
  protected List _cookies; // list of internal class Cookie
  protected Credentials _proxyCredentials;
  protected Credentials _hostCredentials;

  protected int _responseTimeout = 0; // milliseconds, 0 means "no timeout"
  protected boolean _isStreaming;
  protected Map _requestAditionalHeaders;
  protected byte[] requestBody = null;
  private HttpMethodBase _methodObj;
  /** Redirects followed so far by the send under way. */
  private int _redirects;

  public HttpConnection(URL url) {
    this(url, false);
  }

  public HttpConnection(URL url, boolean isStreaming) {
    super(url);
    _cookies = new ArrayList();
    _isStreaming = isStreaming;
    _requestAditionalHeaders = new ListHashMap();
  }

  public void addCookie(Cookie cookie) {
    _cookies.add(cookie.getInternalCookie());
  }

  public void addCookies(List cookies) {
    if (cookies != null) {
      Iterator iterator = cookies.iterator();
      while (iterator.hasNext()) {
        addCookie((Cookie) iterator.next());
      }
    }
  }

  public void addParameter(String name, String value) {
    _parameters.add(new NameValuePair(name, value));
  }

  /**
   * Every value must be a String, or the cast throws. Parameter order follows the map's iteration
   * order.
   */
  public void addParameters(Map parameters) {
    Iterator iterator = parameters.keySet().iterator();
    while (iterator.hasNext()) {
      String name = (String) iterator.next();
      _parameters.add(new NameValuePair(name, (String) parameters.get(name)));
    }
  }

  /**
   * null is ignored. A name already present is overwritten.
   */
  public void addRequestHeaders(Map requestHeaders) {
    if (requestHeaders == null) {
      return;
    }
    Iterator iterator = requestHeaders.keySet().iterator();

    while (iterator.hasNext()) {
      Object key = iterator.next();
      _requestAditionalHeaders.put(key, requestHeaders.get(key));
    }
  }

  public void setRequestBody(byte[] body) {
    requestBody = body;
  }

  public void setProxyNTAuthentication(String domain, String userName,
          String password) throws UnknownHostException {
    // NT credentials need the local host name, which may throw UnknownHostException.
    _proxyCredentials = new NTCredentials(userName, password,
            getLocalHostName(), domain);
  }

  public void setHostNTAuthentication(String domain, String userName,
          String password) throws UnknownHostException {
    _hostCredentials = new NTCredentials(userName, password,
            getLocalHostName(), domain);
  }

  public void setHostDigestAuthentication(String userName, String password)
          throws UnknownHostException {
    // Username and password credentials serve both basic and digest. The scheme comes from the
    // server's challenge.
    _hostCredentials = new UsernamePasswordCredentials(userName, password);
  }


  /**
   * @param timeout milliseconds, 0 -> no timeout
   */
  public void setResponseTimeout(int timeout) {
    _responseTimeout = timeout;
  }

  @Override
  public HttpResponse send() throws IOException {
    int status;

    // A new client and state are built per send, so only cookies held in _cookies are sent.
    HttpClient client = new HttpClient();
    // The first timeout is the wait for a pooled connection. The second is the socket read
    // timeout, where 0 waits forever.
    client.getParams().setConnectionManagerTimeout(_timeout);
    client.getParams().setSoTimeout(_responseTimeout);

    if (_proxyName != null) {
      client.getHostConfiguration().setProxy(_proxyName, _proxyPort);
    }

    HttpState state = new HttpState();
    Iterator iterator = _cookies.iterator();
    while (iterator.hasNext()) {
      org.apache.commons.httpclient.Cookie cookie =
              (org.apache.commons.httpclient.Cookie) iterator.next();
      state.addCookie(cookie);
    }

    client.setState(state);

    if (_proxyCredentials != null) {
      // Preemptive mode sends credentials on the first request, in basic, instead of waiting for a
      // 401 or 407 challenge. The flag covers the host as well as the proxy.
      client.getParams().setAuthenticationPreemptive(true);
      client.getState().setProxyCredentials(
              new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM),
              _proxyCredentials);
    }

    if (_hostCredentials != null) {
      // Host credentials wait for the server's challenge, so a digest password is never sent in
      // basic. The proxy then waits for its 407 as well.
      client.getParams().setAuthenticationPreemptive(false);
      client.getState().setCredentials(
              new AuthScope(_url.getHost(), AuthScope.ANY_PORT, AuthScope.ANY_REALM),
              _hostCredentials);
    }

    NameValuePair[] array = new NameValuePair[_parameters.size()];
    int i = 0;
    Iterator parameterIterator = _parameters.iterator();
    while (parameterIterator.hasNext()) {
      NameValuePair nameValuePair = (NameValuePair) parameterIterator.next();
      array[i] = nameValuePair;
      i++;
    }

    _methodObj = null;
    // Only 1 (POST) and 2 (GET) are handled. The code after the switch needs _methodObj set.
    switch (_method) {
      case 1: // POST
        _methodObj = new PostMethod(_url.toString());
        ((PostMethod) _methodObj).addParameters(array);
        if (requestBody != null) {
          ((PostMethod) _methodObj).setRequestEntity(new ByteArrayRequestEntity(requestBody));
        }
        break;
      case 2: // GET
        _methodObj = new GetMethod(_url.toString());
        if (array.length > 0) {
          // The parameters follow the query the URL already has.
          String query = EncodingUtil.formUrlEncode(array, "UTF-8");
          _methodObj.setQueryString(_url.getQuery() == null ? query : _url.getQuery() + "&" + query);
        }
        break;
      default:
    }

    _methodObj.getParams().setVersion(HttpVersion.HTTP_1_1);

    // Using Request Headers that came in argument to send
    Set headerKeys = _requestAditionalHeaders.keySet();
    Iterator iter = headerKeys.iterator();
    while (iter.hasNext()) {
      String propertyName = (String) iter.next();
      String propertyValue = (String) _requestAditionalHeaders.get(propertyName);
      _methodObj.addRequestHeader(propertyName, propertyValue);
    }

    try {
      status = client.executeMethod(_methodObj);

      // The state now holds the cookies that were sent and those set by the response.
      org.apache.commons.httpclient.Cookie[] cookies = state.getCookies();
      List ourCookies = new ArrayList(cookies.length);
      for (int j = 0; j < cookies.length; j++) {
        org.apache.commons.httpclient.Cookie cookie = cookies[j];
        ourCookies.add(new Cookie(cookie));
      }

      return processResult(status, ourCookies);
    } catch (ConnectTimeoutException e) {
      throw new ConnectionTimeoutException();
    } catch (HttpException e) {
      throw new IOException(e.getMessage());
    } finally {
      // In streaming mode the connection stays open so the body stream can be read. The caller
      // must call disconnect afterwards.
      if (!_isStreaming) {
        disconnect();
      }
    }
  }

  public void disconnect() {

    if (_methodObj != null) {
      _methodObj.releaseConnection();
      _methodObj = null;
    }
  }

  private HttpResponse processResult(int status, List ourCookies) throws IOException {
    if (isRedirect(status)) {
      // The state's cookies, those set by the redirect included, go on to the new location.
      _cookies.clear();
      addCookies(ourCookies);
      // Redirects are followed here, by hand, through processRedirect.
      return processRedirect(status, _methodObj);
    }
    return processResponse(status, ourCookies);
  }

  private Map getHeaders(HttpMethodBase methodObj) {
    Header[] headers = methodObj.getResponseHeaders();
    Map headersMap = new HashMap();
    for (int j = 0; j < headers.length; j++) {
      Header header = headers[j];
      // When a header name repeats, the last value is kept.
      headersMap.put(header.getName(), header.getValue());
    }
    return headersMap;
  }

  private HttpResponse processResponse(int status, List ourCookies) throws IOException {
    if (_isStreaming) {
      return new HttpResponse(status, _methodObj.getResponseBodyAsStream(), ourCookies, getHeaders(_methodObj));
    }
    return new HttpResponse(status, _methodObj.getResponseBodyAsString(), ourCookies, getHeaders(_methodObj));
  }

  protected HttpResponse processRedirect(int status, HttpMethodBase originalRequest) throws IOException {
    Header locationHeader = originalRequest.getResponseHeader("location");
    if (locationHeader != null) {

      // The connection is released before the fields are reused for the next request.
      disconnect();
      // A cycle or an endless chain stops after MAX_REDIRECTS redirects.
      if (_redirects == MAX_REDIRECTS) {
        throw new IOException("Maximum redirects (" + MAX_REDIRECTS + ") exceeded");
      }

      // Verifica se o cod HTTP da resposta original foi 301 ou 307, nestes
      // casos eh pra utilizar o mesm metodo da requisicao original. Caso
      // contrario deve se usar o metodo GET.
      if (status != 301 && status != 307) {
        this.setMethod(2);
      }

      // Resend to the new location
      URL previousUrl = _url;
      // A relative Location value is resolved against the current URL.
      _url = new URL(previousUrl, locationHeader.getValue());
      if (!isSameOrigin(previousUrl, _url)) {
        // Host credentials are dropped when the redirect leaves the original scheme, host and
        // port, so they are not sent elsewhere.
        _hostCredentials = null;
      }

      if (_url.getQuery() != null) {
        // A query on the new URL, sent as it came, replaces every parameter. Without a query, the
        // previous parameters are sent again.
        _parameters.clear();
      }

      // Each redirect goes back through send, carrying the cookies added in processResult.
      _redirects++;
      try {
        return send();
      } finally {
        _redirects--;
      }
    }
    // A redirect without Location is reported as a 500 response with no cookies or headers.
    return new HttpResponse(500, "Internal Server Error", null, null);
  }

  private static boolean isSameOrigin(URL first, URL second) {
    int firstPort = first.getPort() == -1 ? first.getDefaultPort() : first.getPort();
    int secondPort = second.getPort() == -1 ? second.getDefaultPort() : second.getPort();
    return first.getProtocol().equalsIgnoreCase(second.getProtocol())
            && first.getHost().equalsIgnoreCase(second.getHost())
            && firstPort == secondPort;
  }

  // Redirect types we will follow
  public static boolean isRedirect(int status) {
    // Any other 3xx code, 308 included, is returned as an ordinary response.
    switch (status) {
      case 301:
      case 302:
      case 303:
      case 307:
        return true;
      default:
        return false;
    }
  }

  /**
   *  @param args the command line arguments
   */
  public static void main(String[] args) throws IOException {

    setLogWire(true);
    HttpConnection con = new HttpConnection(new URL("http://www.wikipedia.com/wiki/URL_redirection"));
    con.setHttp11(true);

    con.setProxy("proxy.example", 8080);

    con.setProxyNTAuthentication("DOMAIN",
            "USERNAME",
            "PASSWORD");

    HttpResponse res = con.send();

    System.out.println("res.getBody() = [" + res.getBody() + "]");



  }

  public String toString() {
    // Parameters are appended without URL encoding, so this string is for display only.
    StringBuffer buffer = new StringBuffer(super.toString());

    boolean first = true;

    Iterator i = _parameters.iterator();
    while (i.hasNext()) {
      NameValuePair parameter = (NameValuePair) i.next();

      if (first) {
        buffer.append("?");
        first = false;
      } else {
        buffer.append("&");
      }

      buffer.append(parameter.getName())
              .append("=")
              .append(parameter.getValue());
    }

    return buffer.toString();
  }
}
