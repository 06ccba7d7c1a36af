package pt.opensoft.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

/**
 * A server's answer: the status, the body (as text, or as a stream when the connection streams),
 * the cookies and the headers.
 */
public class HttpResponse {

  private final int status;
  private String body;
  private InputStream bodyStream;
  private final List cookies;
  private final Map headers;

  public HttpResponse(int status, String body, List cookies, Map headers) {
    this.status = status;
    this.body = body;
    this.cookies = cookies;
    this.headers = headers;
  }

  public HttpResponse(int status, InputStream bodyStream, List cookies, Map headers) {
    this.status = status;
    this.bodyStream = bodyStream;
    this.cookies = cookies;
    this.headers = headers;
  }

  public int getStatus() {
    return status;
  }

  /**
   * The body as text. A streamed body is read to its end on the first call, in the charset of
   * its Content-Type (ISO-8859-1, the HTTP default, when none is given); a failed read throws
   * UncheckedIOException.
   */
  public String getBody() {
    if (body == null && bodyStream != null) {
      try {
        byte[] bytes = bodyStream.readAllBytes();
        bodyStream.close();
        bodyStream = null;
        body = new String(bytes, getCharset());
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return body;
  }

  private String getCharset() {
    String contentType = null;
    if (headers != null) {
      for (Object name : headers.keySet()) {
        if ("Content-Type".equalsIgnoreCase((String) name)) {
          contentType = (String) headers.get(name);
        }
      }
    }
    int idx = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
    if (idx == -1) {
      return "ISO-8859-1";
    }
    return contentType.substring(idx + "charset=".length()).replace("\"", "").split(";")[0].trim();
  }
}
