package pt.opensoft.msg;

/**
 * A validation failure, with the message for the user.
 */
public class ValidateException extends RuntimeException {

    public ValidateException(String message) {
        super(message);
    }
}
