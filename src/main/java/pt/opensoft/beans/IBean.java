package pt.opensoft.beans;

/**
 * A backing bean of a transaction. It says whether running the transaction needs a logged in user.
 */
public interface IBean {

    boolean needsLogin(String application, String transactionName);
}
