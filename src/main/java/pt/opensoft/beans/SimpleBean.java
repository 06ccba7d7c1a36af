package pt.opensoft.beans;

import java.io.Serializable;

/**
 * A bean with no data of its own, for transactions that need none. By default its transactions
 * need a logged in user.
 */
public class SimpleBean implements IBean, Serializable {

    private boolean loginNeeded = true;

    public boolean needsLogin(String application, String transactionName) {
        return loginNeeded;
    }

    public void setNeedsLogin(boolean loginNeeded) {
        this.loginNeeded = loginNeeded;
    }
}
