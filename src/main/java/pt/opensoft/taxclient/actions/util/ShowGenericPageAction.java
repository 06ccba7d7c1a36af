/*
 * Shows a help page chosen by name in the main frame's help displayer and then brings that
 * displayer into view. The page name is also passed as the action's name, and both icons come from
 * the given icon name.
 */
package pt.opensoft.taxclient.actions.util;

import java.awt.event.ActionEvent;

import pt.opensoft.swing.EnhancedAction;
import pt.opensoft.swing.IconFactory;
import pt.opensoft.taxclient.ui.multi.MultiPurposeDisplayer;
import pt.opensoft.taxclient.util.Session;

/**
 * Shows the help page of the name, /ajuda/&lt;name&gt;.htm, in the help displayer.
 */
public class ShowGenericPageAction extends EnhancedAction
{
    private static final long serialVersionUID = 1L;

    private final String pageName;

    public ShowGenericPageAction(String pageName, String iconName)
    {
        super(pageName, IconFactory.getIconSmall(iconName), IconFactory.getIconBig(iconName), null);
        this.pageName = pageName;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        MultiPurposeDisplayer displayer = Session.getMainFrame().getMultiPurposeDisplayer();
        // The name maps straight to a path, e.g. pageName "temas" gives "/ajuda/temas.htm".
        displayer.getHelpDisplayer().showHelp("/ajuda/" + pageName + ".htm");
        displayer.showHelpDisplayer();
    }
}
