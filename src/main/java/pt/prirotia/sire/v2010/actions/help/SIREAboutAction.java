/*
 * Shows the application's "Acerca de" panel in a modal dialog; the dialog code is shared with the
 * version-data action in this package.
 */
package pt.prirotia.sire.v2010.actions.help;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

import pt.prirotia.sire.v2010.SIREParameters;
import pt.prirotia.sire.v2010.gui.SIREGUIParameters;
import pt.prirotia.sire.v2010.ui.help.AboutPanel;
import pt.opensoft.swing.DialogFactory;
import pt.opensoft.swing.EnhancedAction;
import pt.opensoft.swing.IconFactory;

/**
 * "Acerca de": a dialog with the application's name, version, version date and authorship.
 */
public class SIREAboutAction extends EnhancedAction
{
    private static final long serialVersionUID = 1L;

    /**
     * This name is kept for actionPerformed, including a subclass's version, which passes it on to
     * its own panel.
     */
    protected final String appName;

    public SIREAboutAction(String appName)
    {
        // The action gets a small icon only, with no large icon and no accelerator.
        super("Acerca de " + appName, IconFactory.getIconSmall(SIREGUIParameters.ICON_AJUDA), null, null);
        this.appName = appName;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        SIREParameters parameters = SIREParameters.instance();
        // The dialog title is the action's current NAME, which is "Acerca de " followed by appName
        // unless a subclass replaces it.
        showDialog((String)getValue(NAME), new AboutPanel(parameters.getAppVersion(), parameters.getAppVersionDate(), appName));
    }

    /**
     * Shows the panel in a modal dialog over the application window; the panel's Fechar button
     * closes it.
     */
    protected static void showDialog(String title, JPanel panel)
    {
        // The dialog is modal, so setVisible blocks until it is closed.
        JDialog dialog = new JDialog(DialogFactory.getDummyFrame(), title, true);
        // Closing the dialog frees it, and each run builds a new one.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.getContentPane().add(panel);
        dialog.pack();
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(DialogFactory.getDummyFrame());
        dialog.setVisible(true);
    }
}
