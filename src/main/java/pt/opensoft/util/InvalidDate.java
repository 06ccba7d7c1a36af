package pt.opensoft.util;

/**
 * A date or time that cannot be parsed or does not exist. Unchecked, as DateTime.setDateTime
 * throws it without declaring it.
 */
public class InvalidDate extends RuntimeException {

    public InvalidDate(String message) {
        super(message);
    }
}
