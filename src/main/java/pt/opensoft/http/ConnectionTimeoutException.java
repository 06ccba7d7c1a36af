package pt.opensoft.http;

import java.io.IOException;

/**
 * The connection to the server could not be made within the timeout.
 */
public class ConnectionTimeoutException extends IOException {

  public ConnectionTimeoutException() {
    super("Connection timed out");
  }
}
