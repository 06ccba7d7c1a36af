package pt.opensoft.logging;

/**
 * Logging levels, from the most detailed to the most severe. A logger writes the messages at its
 * level or above.
 */
public class Level {

    public static final Level ALL = new Level("ALL", 0);
    public static final Level FINEST = new Level("FINEST", 100);
    public static final Level FINER = new Level("FINER", 200);
    public static final Level DEBUG = new Level("DEBUG", 300);
    public static final Level INFO = new Level("INFO", 400);
    public static final Level WARNING = new Level("WARNING", 500);
    public static final Level ERROR = new Level("ERROR", 600);
    public static final Level FATAL = new Level("FATAL", 700);
    public static final Level OFF = new Level("OFF", Integer.MAX_VALUE);

    private static final Level[] LEVELS = { ALL, FINEST, FINER, DEBUG, INFO, WARNING, ERROR, FATAL, OFF };

    private final String name;
    private final int value;

    private Level(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /** The level of the name, in any case; "warn" and "trace" are read as WARNING and FINEST. */
    public static Level parse(String name) {
        String upper = name.trim().toUpperCase();
        if (upper.equals("WARN")) {
            return WARNING;
        }
        if (upper.equals("TRACE")) {
            return FINEST;
        }
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i].name.equals(upper)) {
                return LEVELS[i];
            }
        }
        throw new IllegalArgumentException("Bad level \"" + name + "\"");
    }

    public int intValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
