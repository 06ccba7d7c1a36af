package pt.opensoft.taxclient.actions;

import java.util.HashMap;
import java.util.Map;

import pt.opensoft.swing.EnhancedAction;

/**
 * The client's actions by name, shared by menus, toolbars and the code that runs them.
 */
public class ActionsTaxClientManager
{
    private static final Map<String, EnhancedAction> actions = new HashMap<String, EnhancedAction>();

    /**
     * Registers the action under the name, replacing any registered before.
     */
    public static synchronized void registerAction(String name, EnhancedAction action)
    {
        actions.put(name, action);
    }

    /**
     * The action of the name, or null.
     */
    public static synchronized EnhancedAction getAction(String name)
    {
        return actions.get(name);
    }
}
