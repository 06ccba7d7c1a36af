/*
 * Sets a logger's level once, when it is built, from its name. Names under the two httpclient
 * prefixes take the level from the matching simplelog system property, or ERROR when it is unset,
 * and any other or null name gets ERROR.
 */
package pt.opensoft.http;

import pt.opensoft.logging.Level;
import pt.opensoft.logging.Logger;

public class HttpConnectionLogger extends Logger {

  public HttpConnectionLogger(String name) {
    super(name);

    if (name == null
            || (!name.startsWith("org.apache.commons.httpclient") && !name.startsWith("httpclient.wire"))) {
      level = Level.ERROR;
    } else {
      String levelProperty;
      if (name.startsWith("httpclient.wire")) {
        levelProperty = System.getProperty("org.apache.commons.logging.simplelog.log.httpclient.wire");
      } else {
        levelProperty = System.getProperty("org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient");
      }
      if (levelProperty != null) {
        level = Level.parse(levelProperty);
      } else {
        level = Level.ERROR;
      }
    }
  }
}
