package pt.opensoft.beans;

import java.io.Serializable;

/**
 * A bean with no data of its own, for transactions that need none. Its transactions need a logged
 * in user.
 */
public class SimpleBean implements IBean, Serializable {

    public boolean needsLogin(String application, String transactionName) {
        return true;
    }
}
