package pt.opensoft.io;

/**
 * Turns one line of a file into another.
 */
public interface LineProcessor {

    String process(String line);
}
