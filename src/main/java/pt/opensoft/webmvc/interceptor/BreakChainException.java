package pt.opensoft.webmvc.interceptor;

/**
 * Thrown by an interceptor's before-hook to skip the remaining before-hooks; the action still runs.
 */
public class BreakChainException extends Exception {
}
