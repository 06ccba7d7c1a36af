/*
 * Checks JExtendedFileChooser shown in a visible JFrame, reading and changing its components only
 * on the event thread through the onEdt helper borrowed from TextFieldsTest. Buttons are found by
 * walking the component tree and matching tooltip text, so the tooltips "Anexar", "Remover" and
 * "Visualizar" are what tie the tests to the widget. Clicks that open a modal dialog go through
 * invokeLater, because the click would not return until the dialog closed. The test then polls the
 * open windows to find the dialog. Every window is disposed after each test.
 */
package pt.opensoft.swing.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pt.opensoft.swing.components.TextFieldsTest.onEdt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pt.opensoft.swing.handlers.FileHandlerModel;

/**
 * The file chooser in a window: a file picked in the open dialog is attached, then removed.
 */
public class JExtendedFileChooserTest
{
    /**
     * Gives each test a fresh directory that is deleted afterwards, so the attached file never
     * outlives the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by show on the event thread; cleanup disposes every window rather than only this frame.
     */
    private JFrame frame;

    @After
    public void closeWindows() throws Exception
    {
        // Disposing every Window, not just the frame, also closes any file dialog or option pane a
        // failed test left open, so the next test's search over Window.getWindows cannot find a
        // stale one.
        onEdt(() -> { for(Window w : Window.getWindows()) w.dispose(); return null; });
    }

    /**
     * Builds and shows the chooser on the event thread and returns it; pack before setVisible
     * gives the buttons their preferred sizes.
     */
    private JExtendedFileChooser show() throws Exception
    {
        return onEdt(() -> {
            JExtendedFileChooser chooser = new JExtendedFileChooser();
            frame = new JFrame();
            frame.add(chooser);
            frame.pack();
            frame.setVisible(true);
            return chooser;
        });
    }

    @Test
    public void attachesAFileAndRemovesIt() throws Exception
    {
        // The name holds a space and a dot, so the test checks the split at the last dot: "recibo
        // 1.pdf" must give filename "recibo 1" and extension "pdf".
        File file = folder.newFile("recibo 1.pdf");
        // The content includes a non-ASCII character written as UTF-8, so the hash check below
        // depends on the exact bytes read from disk.
        Files.write(file.toPath(), "%PDF-1.4 conteúdo".getBytes(StandardCharsets.UTF_8));
        JExtendedFileChooser chooser = show();
        List<Object> values = new ArrayList<Object>();
        // Records every new value of the bound "value" property; after attach then remove it must
        // hold exactly the model, then null.
        chooser.addPropertyChangeListener("value", e -> values.add(e.getNewValue()));
        assertFalse(button(chooser, "Remover").isEnabled());

        // Attach opens a modal open dialog: pick the file there and approve it.
        SwingUtilities.invokeLater(() -> button(chooser, "Anexar").doClick());
        JFileChooser dialog = null;
        // Up to 250 tries of 20 ms, about 5 seconds, for the dialog to appear; if it never does,
        // dialog stays null and the selection step fails.
        for(int i = 0; i < 250 && dialog == null; i++)
        {
            Thread.sleep(20);
            dialog = onEdt(() -> {
                for(Window w : Window.getWindows())
                {
                    // Only showing windows are searched, since disposed windows can still be
                    // listed by getWindows.
                    JFileChooser fc = w.isShowing() ? find(w, JFileChooser.class, null) : null;
                    if(fc != null) return fc;
                }
                return null;
            });
        }
        // Copied into an effectively final local so the lambda below can capture it.
        JFileChooser fc = dialog;
        // approveSelection closes the modal dialog as the approve button would, which lets the
        // pending Anexar click return and store the value.
        onEdt(() -> { fc.setSelectedFile(file); fc.approveSelection(); return null; });
        // The value is stored after the dialog returns on the event thread, so it is polled with
        // the same 5-second bound instead of read at once.
        for(int i = 0; i < 250 && chooser.getValue() == null; i++)
        {
            Thread.sleep(20);
        }

        FileHandlerModel model = (FileHandlerModel)chooser.getValue();
        assertEquals("recibo 1", model.getFilename());
        assertEquals("pdf", model.getExtension());
        assertEquals(file.getAbsolutePath(), model.getPathname());
        String base64 = Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
        // The expected hash is the decimal text of String.hashCode over the Base64 form of the
        // file bytes.
        assertEquals(String.valueOf(base64.hashCode()), model.getHashcode());
        // With a null tooltip, find returns the first JLabel in depth-first order, the label that
        // shows the attached name.
        assertEquals("recibo 1", onEdt(() -> find(chooser, JLabel.class, null).getText()));
        assertTrue(button(chooser, "Visualizar").isEnabled());
        assertTrue(button(chooser, "Remover").isEnabled());

        // Remove opens no dialog, so it can be clicked synchronously inside onEdt.
        onEdt(() -> { button(chooser, "Remover").doClick(); return null; });
        assertNull(chooser.getValue());
        assertEquals("Nenhum ficheiro anexado", onEdt(() -> find(chooser, JLabel.class, null).getText()));
        assertFalse(button(chooser, "Remover").isEnabled());
        // Exactly two change events: one for the attach and one for the removal.
        assertEquals(2, values.size());
        assertEquals(model, values.get(0));
        assertNull(values.get(1));
    }

    @Test
    public void backgroundLeavesTheLabelTextReadable() throws Exception
    {
        JExtendedFileChooser chooser = show();
        // The background must reach the inner label, and its text must not be white as well, or it
        // would vanish.
        onEdt(() -> { chooser.setBackground(Color.WHITE); return null; });
        JLabel label = onEdt(() -> find(chooser, JLabel.class, null));
        assertEquals(Color.WHITE, label.getBackground());
        assertNotEquals(Color.WHITE, label.getForeground());
    }

    @Test
    public void previewWithNoFileAttachedSaysItCannotShowIt() throws Exception
    {
        JExtendedFileChooser chooser = show();
        onEdt(() -> { chooser.setEditable(true); return null; });
        // Sent with invokeLater because the message dialog is modal and would block an onEdt call.
        SwingUtilities.invokeLater(() -> button(chooser, "Visualizar").doClick());
        JOptionPane message = null;
        for(int i = 0; i < 250 && message == null; i++)
        {
            Thread.sleep(20);
            message = onEdt(() -> {
                for(Window w : Window.getWindows())
                {
                    JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class, null) : null;
                    if(pane != null) return pane;
                }
                return null;
            });
        }
        // message stays null when no option pane shows within about 5 seconds, which is how an
        // exception on the event thread would look here.
        assertNotNull("a message instead of an error on the event thread", message);
        assertTrue(String.valueOf(message.getMessage()).contains("Não é possível visualizar o ficheiro."));
    }

    /**
     * Returns the first AbstractButton, depth-first, whose tooltip equals the given text, or null.
     */
    private static AbstractButton button(Container parent, String toolTip)
    {
        return find(parent, AbstractButton.class, toolTip);
    }

    /**
     * Depth-first search that tests each child before descending into it and returns the first
     * match or null. When a tooltip is given, a matching component is read as a JComponent to get
     * its tooltip text.
     */
    private static <T extends Component> T find(Container parent, Class<T> type, String toolTip)
    {
        for(Component c : parent.getComponents())
        {
            if(type.isInstance(c) && (toolTip == null || toolTip.equals(((javax.swing.JComponent)c).getToolTipText())))
            {
                return type.cast(c);
            }
            // Every Container is searched, so buttons and labels nested in panels are found.
            if(c instanceof Container)
            {
                T found = find((Container)c, type, toolTip);
                if(found != null) return found;
            }
        }
        return null;
    }
}
