package pt.opensoft.swing;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * An action with a name, a small icon (menus), a big icon (toolbars), a tooltip and a keyboard
 * accelerator.
 */
public abstract class EnhancedAction extends AbstractAction
{
    private static final long serialVersionUID = 1L;

    public EnhancedAction(String name, Icon smallIcon, Icon bigIcon, KeyStroke accelerator)
    {
        this(name, smallIcon, bigIcon, null, accelerator);
    }

    public EnhancedAction(String name, Icon smallIcon, Icon bigIcon, String tooltip, KeyStroke accelerator)
    {
        super(name, smallIcon);
        if (bigIcon != null)
            putValue(Action.LARGE_ICON_KEY, bigIcon);
        if (tooltip != null)
            putValue(Action.SHORT_DESCRIPTION, tooltip);
        if (accelerator != null)
            putValue(Action.ACCELERATOR_KEY, accelerator);
    }
}
