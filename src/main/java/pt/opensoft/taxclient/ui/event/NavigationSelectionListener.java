/*
 * Listener told through navigationItemSelected each time an item of the navigation is chosen.
 */
package pt.opensoft.taxclient.ui.event;

import java.util.EventListener;

public interface NavigationSelectionListener extends EventListener
{
    void navigationItemSelected(NavigationItemEvent navigationItemSelectedEvent);
}
