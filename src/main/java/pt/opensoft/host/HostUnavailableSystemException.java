package pt.opensoft.host;

/**
 * A host the program depends on cannot be reached.
 */
public class HostUnavailableSystemException extends RuntimeException {

    public HostUnavailableSystemException(String message) {
        super(message);
    }
}
