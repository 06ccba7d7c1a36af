package pt.opensoft.swing;

import javax.swing.JMenuItem;

/**
 * Menu item of an EnhancedAction: its name, small icon and accelerator; the toolbar tooltip is
 * not shown in menus.
 */
public class EnhancedMenuItem extends JMenuItem
{
    private static final long serialVersionUID = 1L;

    public EnhancedMenuItem(EnhancedAction action)
    {
        super(action);
        setToolTipText(null);
    }
}
