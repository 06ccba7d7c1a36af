/*
 * Drops messages whose level number is below the logger's, and prints each other one to standard
 * output as a single line. The line holds the current time, the level name, every pushed prefix in
 * brackets, the message and, when it is zero or more, an elapsed time, followed by any throwable's
 * stack trace. The prefixes form a stack that push and pop change under the logger's lock, so a
 * line shows the prefixes in effect when it is written. Every level method, the commons-logging
 * ones included, goes through the one protected log method, passing -1 when no time applies.
 */
package pt.opensoft.logging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;

/**
 * Writes messages at or above its level to standard output, one line each: date, level, the
 * prefixes pushed so far, the message and, when given, the elapsed time. Also serves as a
 * commons-logging Log.
 */
public class Logger implements Log {

    /**
     * Created on the first getDefault call and then shared by all its callers.
     */
    private static Logger defaultLogger;

    /**
     * A new logger writes INFO and above; OFF (Integer.MAX_VALUE) silences every method here,
     * since none logs above FATAL's 700.
     */
    protected Level level = Level.INFO;
    protected String name;
    private List<String> prefixes = new ArrayList<String>();

    public Logger() {
        this(null);
    }

    public Logger(String name) {
        this.name = name;
    }

    /**
     * Synchronized so that concurrent first calls create only one default logger.
     */
    public static synchronized Logger getDefault() {
        if (defaultLogger == null) {
            defaultLogger = new Logger("default");
        }
        return defaultLogger;
    }

    /** A new logger with this one's level and prefixes, whose prefixes then change on their own. */
    public Logger getWrapper() {
        Logger wrapper = new Logger(name);
        wrapper.level = level;
        // Copies the list, so later pushes and pops on the wrapper do not reach this logger, nor
        // this logger's reach the wrapper.
        wrapper.prefixes.addAll(prefixes);
        return wrapper;
    }

    public synchronized void push(String prefix) {
        prefixes.add(prefix);
    }

    public synchronized String pop() {
        // Removes the newest prefix; on an empty stack it returns null instead of throwing.
        return prefixes.isEmpty() ? null : prefixes.remove(prefixes.size() - 1);
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public boolean isLoggable(Level messageLevel) {
        // Example: at level INFO (400), DEBUG (300) is dropped and WARNING (500) written; at ALL
        // (0) every message passes.
        return messageLevel.intValue() >= level.intValue();
    }

    protected synchronized void log(Level messageLevel, long ellapsed, Object message, Throwable throwable) {
        if (!isLoggable(messageLevel)) {
            return;
        }
        StringBuffer line = new StringBuffer();
        line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        line.append(' ').append(messageLevel.getName());
        for (String prefix : prefixes) {
            line.append(" [").append(prefix).append(']');
        }
        line.append(' ').append(message);
        // The methods without a time pass -1, so a time of 0 still prints as "(0 ms)" while -1
        // prints nothing.
        if (ellapsed >= 0) {
            line.append(" (").append(ellapsed).append(" ms)");
        }
        System.out.println(line);
        if (throwable != null) {
            throwable.printStackTrace(System.out);
        }
    }

    public void all(String message) {
        log(Level.ALL, -1, message, null);
    }

    public void finest(long ellapsed, String message) {
        log(Level.FINEST, ellapsed, message, null);
    }

    public void finer(Object message) {
        log(Level.FINER, -1, message, null);
    }

    public void debug(Object message) {
        log(Level.DEBUG, -1, message, null);
    }

    public void debug(Object message, Throwable t) {
        log(Level.DEBUG, -1, message, t);
    }

    public void info(Object message) {
        log(Level.INFO, -1, message, null);
    }

    public void info(Object message, Throwable t) {
        log(Level.INFO, -1, message, t);
    }

    public void info(long ellapsed, String message) {
        log(Level.INFO, ellapsed, message, null);
    }

    public void warning(String message) {
        log(Level.WARNING, -1, message, null);
    }

    public void warning(String message, Throwable t) {
        log(Level.WARNING, -1, message, t);
    }

    public void warning(long ellapsed, String message) {
        log(Level.WARNING, ellapsed, message, null);
    }

    public void warn(Object message) {
        log(Level.WARNING, -1, message, null);
    }

    public void warn(Object message, Throwable t) {
        log(Level.WARNING, -1, message, t);
    }

    /** A Throwable given alone is written with its stack trace. */
    public void error(Object message) {
        // So error(e) writes the exception's toString as the message, with its stack trace below
        // it.
        if (message instanceof Throwable) {
            log(Level.ERROR, -1, message, (Throwable) message);
        } else {
            log(Level.ERROR, -1, message, null);
        }
    }

    public void error(Object message, Throwable t) {
        log(Level.ERROR, -1, message, t);
    }

    public void error(long ellapsed, String message, Throwable t) {
        log(Level.ERROR, ellapsed, message, t);
    }

    public void fatal(Object message) {
        log(Level.FATAL, -1, message, null);
    }

    public void fatal(Object message, Throwable t) {
        log(Level.FATAL, -1, message, t);
    }

    /**
     * The commons-logging trace level maps to FINEST, the same level isTraceEnabled checks.
     */
    public void trace(Object message) {
        log(Level.FINEST, -1, message, null);
    }

    public void trace(Object message, Throwable t) {
        log(Level.FINEST, -1, message, t);
    }

    public boolean isTraceEnabled() {
        return isLoggable(Level.FINEST);
    }

    public boolean isDebugEnabled() {
        return isLoggable(Level.DEBUG);
    }

    public boolean isInfoEnabled() {
        return isLoggable(Level.INFO);
    }

    public boolean isWarnEnabled() {
        return isLoggable(Level.WARNING);
    }

    public boolean isErrorEnabled() {
        return isLoggable(Level.ERROR);
    }

    public boolean isFatalEnabled() {
        return isLoggable(Level.FATAL);
    }
}
