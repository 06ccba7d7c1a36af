package pt.opensoft.swing;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import pt.opensoft.taxclient.util.Session;

/**
 * The client's standard dialogs, owned by the application window (or, before it exists, by a
 * hidden frame).
 */
public class DialogFactory
{
    private static final DialogFactory instance = new DialogFactory();

    private static Frame dummyFrame;

    public static DialogFactory instance()
    {
        return instance;
    }

    /**
     * The owner for dialogs: the window holding the main frame, else a hidden frame.
     */
    public static synchronized Frame getDummyFrame()
    {
        if (Session.getMainFrame() != null)
        {
            Window window = SwingUtilities.getWindowAncestor(Session.getMainFrame());
            if (window instanceof Frame)
                return (Frame)window;
        }
        if (dummyFrame == null)
            dummyFrame = new JFrame();
        return dummyFrame;
    }

    public void showErrorDialog(String message)
    {
        JOptionPane.showMessageDialog(getDummyFrame(), message, "Erro", JOptionPane.ERROR_MESSAGE);
    }

    public void showInformationDialog(String message)
    {
        JOptionPane.showMessageDialog(getDummyFrame(), message, "Informação", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Asks with the buttons Sim, Não and Cancelar.
     *
     * @return 0 for Sim, 1 for Não, 2 for Cancelar, -1 when the dialog was closed
     */
    public int showConfirmationDialog2(String message)
    {
        Object[] options = { "Sim", "Não", "Cancelar" };
        return JOptionPane.showOptionDialog(getDummyFrame(), message, "Confirmação", JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
    }

    /**
     * Shows the wait cursor over the application window, until dismissWaitCursor.
     */
    public void showWaitCursor()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR), true);
    }

    public void dismissWaitCursor()
    {
        setCursor(Cursor.getDefaultCursor(), false);
    }

    private void setCursor(Cursor cursor, boolean visible)
    {
        Frame frame = getDummyFrame();
        if (frame instanceof RootPaneContainer)
        {
            java.awt.Component glass = ((RootPaneContainer)frame).getGlassPane();
            glass.setCursor(cursor);
            glass.setVisible(visible);
        }
    }
}
