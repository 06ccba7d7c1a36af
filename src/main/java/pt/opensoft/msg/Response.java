package pt.opensoft.msg;

/**
 * What an action or a transaction answers.
 */
public interface Response {
}
