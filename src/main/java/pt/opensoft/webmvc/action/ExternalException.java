/*
 * Checked exception that carries a message and, optionally, an underlying cause.
 */
package pt.opensoft.webmvc.action;

public class ExternalException extends Exception {

    public ExternalException(String message) {
        super(message);
    }

    public ExternalException(String msg, Exception e) {
        super(msg, e);
    }
}
