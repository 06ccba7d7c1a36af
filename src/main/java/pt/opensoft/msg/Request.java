package pt.opensoft.msg;

/**
 * A request handed to an action or a transaction.
 */
public interface Request {
}
