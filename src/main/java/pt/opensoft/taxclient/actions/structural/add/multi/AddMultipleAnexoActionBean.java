package pt.opensoft.taxclient.actions.structural.add.multi;

/**
 * What the user answered when asked for the sub-identifier of an annex to add: the text typed and
 * whether the add was confirmed or cancelled.
 */
public class AddMultipleAnexoActionBean
{
    public enum UserAction
    {
        OK, CANCELLED
    }

    private final String subId;

    private final UserAction userAction;

    public AddMultipleAnexoActionBean(String subId, UserAction userAction)
    {
        this.subId = subId;
        this.userAction = userAction;
    }

    public String getSubID()
    {
        return subId;
    }

    public UserAction getUserAction()
    {
        return userAction;
    }
}
