package pt.opensoft.taxclient.ui.event;

import java.util.EventObject;

/**
 * An item of the navigation was chosen.
 */
public class NavigationItemEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    public NavigationItemEvent(Object source)
    {
        super(source);
    }
}
