package pt.opensoft.taxclient.actions.file;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import pt.opensoft.swing.DialogFactory;
import pt.opensoft.swing.EnhancedAction;
import pt.opensoft.taxclient.actions.ActionsTaxClientManager;
import pt.opensoft.taxclient.util.Session;

/**
 * "Sair": closes the client, first offering to save a declaration with unsaved changes.
 */
public class TaxClientRevampedExitAction extends EnhancedAction
{
    private static final long serialVersionUID = 1L;

    public TaxClientRevampedExitAction()
    {
        super("Sair", null, null, null);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (!TaxClientRevampedExitAction.confirmDiscard())
            return;
        Window window = SwingUtilities.getWindowAncestor(Session.getMainFrame());
        if (window != null)
            window.dispose();
        System.exit(0);
    }

    /**
     * When the declaration has unsaved changes, asks whether to save them (running "Gravar").
     *
     * @return false when the user cancelled or the save did not happen
     */
    public static boolean confirmDiscard()
    {
        if (!Session.getCurrentDeclaracao().getDeclaracaoModel().isDirty())
            return true;
        int answer = DialogFactory.instance().showConfirmationDialog2(
                "A declaração tem alterações que não foram gravadas. Deseja gravá-las?");
        if (answer == 1)
            return true;
        if (answer != 0)
            return false;
        ActionsTaxClientManager.getAction("Gravar").actionPerformed(null);
        return !Session.getCurrentDeclaracao().getDeclaracaoModel().isDirty();
    }
}
