/*
 * Exercises the popup that adds a Recibo. The test starts the popup's first menu item on the event
 * thread, answers the "Nova Fatura-Recibo" input dialog from the test thread and reads back any
 * "Erro" dialog that follows. The session holds a presentation model over the same SIREModel, so
 * the new Recibo can be checked as its selected anexo. Zero and empty numbers are refused,
 * Cancelar adds nothing, a new number creates a Recibo keyed and numbered by it, and a repeated
 * number is refused.
 */
package pt.prirotia.sire.v2010.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import pt.opensoft.taxclient.model.DeclaracaoPresentationModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.util.Session;
import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.util.DeclaracaoModelInitializer;

/**
 * Adding a Recibo from the "add" popup, answering its dialogs as the user would.
 */
public class AddReciboPopupMenuTest
{
    /**
     * The popup's first component, set by the test before add is called.
     */
    private JMenuItem item;

    @Test
    public void addsAReciboWithTheNumberTypedRefusingInvalidAndExistingNumbers() throws Exception
    {
        SIREModel model = (SIREModel)DeclaracaoModelInitializer.init();
        Session.setCurrentDeclaracao(new DeclaracaoPresentationModel(model));
        item = (JMenuItem)new AddReciboPopupMenu(ReciboModel.class, model, "N\u00famero da fatura-recibo:").getComponent(0);

        assertEquals("N\u00famero da fatura-recibo inv\u00e1lido.", add("0", "OK"));
        assertEquals("N\u00famero da fatura-recibo inv\u00e1lido.", add("", "OK"));
        assertNull(add("12", "Cancelar"));
        assertEquals(0, model.getAnexoRecibos().size());

        assertNull(add("12", "OK"));
        ReciboModel recibo = model.getAnexoRecibos().get(0);
        assertEquals(new FormKey(ReciboModel.class, "12"), recibo.getFormKey());
        assertEquals(Long.valueOf(12), recibo.getQuadro1().getNumRecibo());
        assertEquals(recibo.getFormKey(), Session.getCurrentDeclaracao().getSelectedAnexo());

        assertEquals("O anexo Recibo 12 j\u00e1 existe.", add("12", "OK"));
        assertEquals(1, model.getAnexoRecibos().size());
    }

    /**
     * Chooses the menu item, types the number and presses the button; the text of the error shown
     * then (closed), or null.
     */
    private String add(final String number, final String button) throws Exception
    {
        // invokeLater because the modal input dialog would block a waiting call, leaving this
        // thread unable to answer it.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                item.doClick();
            }
        });
        // The question gets 50 tries (about 5 s); an error gets only 5 (about 0.5 s), and its
        // absence in that time means the input was accepted or cancelled.
        final JDialog question = dialog("Nova Fatura-Recibo", 50);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // The first text field takes the number; the button is matched by its text.
                find(question, JTextField.class, null).setText(number);
                find(question, AbstractButton.class, button).doClick();
            }
        });
        final JDialog error = dialog("Erro", 5);
        if (error == null)
        {
            return null;
        }
        final String[] message = new String[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                message[0] = (String)find(error, JOptionPane.class, null).getMessage();
                error.dispose();
            }
        });
        return message[0];
    }

    /** The dialog with this title once it shows (tries every 0,1 s), or null. */
    private static JDialog dialog(String title, int tries) throws Exception
    {
        // Each try first runs an empty task on the event thread, so a dialog already queued to
        // show is visible before the windows are checked.
        for (int i = 0; i < tries; i++)
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                }
            });
            for (Window window : Window.getWindows())
            {
                if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog)window).getTitle()))
                {
                    return (JDialog)window;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static <T extends Component> T find(Container container, Class<T> type, String text)
    {
        for (Component component : container.getComponents())
        {
            // With text given, the component is cast to a button, so a text match only works for
            // button types; with null, the first component of the type in depth-first order is
            // returned, or null when none matches.
            if (type.isInstance(component) && (text == null || text.equals(((AbstractButton)component).getText())))
            {
                return type.cast(component);
            }
            if (component instanceof Container)
            {
                T found = find((Container)component, type, text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
