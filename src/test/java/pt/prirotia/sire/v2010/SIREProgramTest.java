/*
 * Drives the whole application through one frame started once for the class. Tests read the
 * current declaration through Session, walk the Swing component tree to find trees, menus and
 * dialogs, and fire registered actions by name. run starts an action on the event thread and hands
 * each modal dialog it opens, in order, to an answer such as choose or expectMessage, so answers
 * must be listed in the order the dialogs appear. All tests share the frame and session, so tests
 * that leave receipts in the declaration end by running "Novo".
 */
package pt.prirotia.sire.v2010;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import pt.opensoft.swing.EnhancedAction;
import pt.opensoft.swing.ScrollableHtmlPane;
import pt.opensoft.taxclient.actions.ActionsTaxClientManager;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.persistence.DeclarationWriter;
import pt.opensoft.taxclient.util.Session;
import pt.prirotia.sire.v2010.actions.file.SIRESilentSaveAction;
import pt.prirotia.sire.v2010.gui.SIREApplicationMainFrame;
import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.ui.help.AboutPanel;
import pt.prirotia.sire.v2010.ui.help.DadosVersaoPanel;

/**
 * Starts the program through its initializer (under Xvfb) and runs its file and help jobs through
 * the registered actions, answering their dialogs as a user would.
 */
public class SIREProgramTest
{
    /**
     * Set once before any test and shared by all of them; no test replaces it.
     */
    private static SIREApplicationMainFrame frame;

    @BeforeClass
    public static void start() throws Exception
    {
        frame = (SIREApplicationMainFrame)new SIREInitializer().start(null);
    }

    private static SIREModel model()
    {
        // Read from Session on every call rather than kept, so each check sees the declaration
        // current at that moment.
        return (SIREModel)Session.getCurrentDeclaracao().getDeclaracaoModel();
    }

    /**
     * Depth-first search in component order; a match that is itself a container is searched too.
     * An empty list on no match makes callers' get(0) fail with an index error.
     */
    private static <T extends Component> List<T> find(Container root, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents())
        {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(find((Container)c, type));
        }
        return found;
    }

    private static List<String> treeRows() throws Exception
    {
        final List<String> rows = new ArrayList<String>();
        // Swing components are read on the event thread; the list is filled there and returned
        // once invokeAndWait has finished.
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = find(frame, JTree.class).get(0);
            for (int i = 0; i < tree.getRowCount(); i++)
            {
                Object node = tree.getPathForRow(i).getLastPathComponent();
                // Rows are rendered as the tree shows them (not selected, expanded, no focus), so
                // the text is the caption the user sees rather than the node's toString.
                Component shown = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, true,
                        tree.getModel().isLeaf(node), i, false);
                // The cast requires the renderer to hand back a label; its text is the row's
                // caption.
                rows.add(((javax.swing.JLabel)shown).getText());
            }
        });
        return rows;
    }

    /**
     * Runs the action on the event thread; each modal dialog it opens is handed, in turn, to the
     * next answer.
     */
    @SafeVarargs
    private static void run(String action, Consumer<JDialog>... answers) throws Exception
    {
        final EnhancedAction enhancedAction = ActionsTaxClientManager.getAction(action);
        // A one-element array lets the lambda report completion; setting it in finally marks the
        // action finished even when it throws.
        final boolean[] done = { false };
        // invokeLater rather than invokeAndWait: a modal dialog keeps actionPerformed from
        // returning, and the test thread must stay free to answer it.
        SwingUtilities.invokeLater(() -> {
            try
            {
                enhancedAction.actionPerformed(null);
            } finally
            {
                done[0] = true;
            }
        });
        for (final Consumer<JDialog> answer : answers)
        {
            final JDialog dialog = waitForDialog();
            SwingUtilities.invokeAndWait(() -> answer.accept(dialog));
            // Waits up to 100 × 50 ms = 5 s for the answered dialog to close, so the next lookup
            // does not find the same dialog again.
            for (int i = 0; i < 100 && dialog.isShowing(); i++)
                Thread.sleep(50);
        }
        // The action is given up to 200 × 50 ms = 10 s after the last answer; done is only set
        // after every modal dialog it opened has closed.
        for (int i = 0; i < 200 && !done[0]; i++)
            Thread.sleep(50);
        assertTrue(action + " did not finish", done[0]);
        // An empty task flushes events the action queued, so the caller's checks see their
        // effects.
        SwingUtilities.invokeAndWait(() -> {});
    }

    private static JDialog waitForDialog() throws Exception
    {
        // Polls up to 200 × 50 ms = 10 s and returns the first showing dialog, failing with "no
        // dialog" otherwise.
        for (int i = 0; i < 200; i++)
        {
            for (Window window : Window.getWindows())
            {
                if (window instanceof JDialog && window.isShowing())
                {
                    // An option pane clears its value when the dialog's "shown" event is handled,
                    // and showing queues that event under the tree lock: answer only after it.
                    synchronized (window.getTreeLock())
                    {
                    }
                    return (JDialog)window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    /**
     * Acts as pressing the chooser's approve button with the file selected; the dialog must
     * contain a JFileChooser.
     */
    private static Consumer<JDialog> choose(final File file)
    {
        return dialog -> {
            JFileChooser chooser = find(dialog, JFileChooser.class).get(0);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        };
    }

    /**
     * The message must equal text exactly; disposing the dialog ends its modal wait so the action
     * can go on.
     */
    private static Consumer<JDialog> expectMessage(final String text)
    {
        return dialog -> {
            JOptionPane pane = find(dialog, JOptionPane.class).get(0);
            assertEquals(text, pane.getMessage());
            dialog.dispose();
        };
    }

    @Test
    public void startsWithWindowTreeMenusAndActions() throws Exception
    {
        JFrame app = frame.getApp();
        assertTrue(app.getTitle(), app.getTitle().startsWith("Faturas-Recibo"));
        assertTrue(app.isShowing());
        assertTrue(treeRows().contains("Rosto"));
        JMenuBar bar = find(frame, JMenuBar.class).get(0);
        assertEquals("Ficheiro", bar.getMenu(0).getText());
        assertEquals("Funções", bar.getMenu(1).getText());
        assertEquals("Ajuda", bar.getMenu(2).getText());
        // Each listed name must be registered with the action manager; a null lookup fails with
        // the name as message.
        for (String name : new String[] { "Novo", "Abrir", "Gravar", "Imprimir", SIREParameters.OBTER_GAMAS_ACTION, "Validar",
                "Submeter", "AjudaPreenchimento", "AcercaDe", SIREParameters.DADOS_VERSAO, "Info", SIREParameters.SILENT_SAVE_ACTION })
            assertNotNull(name, ActionsTaxClientManager.getAction(name));
        // getItem gives null for menu entries that are not items, such as separators, hence the
        // null check.
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < bar.getMenu(0).getItemCount(); i++)
            if (bar.getMenu(0).getItem(i) != null)
                items.add(bar.getMenu(0).getItem(i).getText());
        assertTrue(items.toString(), items.containsAll(java.util.Arrays.asList("Novo", "Abrir", "Gravar", "Imprimir")));
    }

    /**
     * Runs on the event thread; number is both the form key's sub-id and the receipt number, so it
     * must parse as a long, while nif and importancia may be null.
     */
    private static void addRecibo(final String number, final Long nif, final Long importancia) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            ReciboModel recibo = (ReciboModel)model().addAnexo(new FormKey(ReciboModel.class, number));
            recibo.getQuadro1().setNumRecibo(Long.valueOf(number));
            recibo.getQuadro1().setNifPrestadorServico(nif);
            recibo.getQuadro3().setImportancia(importancia);
        });
    }

    @Test
    public void saveNewAndOpenGiveBackTheDeclaration() throws Exception
    {
        File dir = Files.createTempDirectory("sire").toFile();
        File file = new File(dir, "decl");
        addRecibo("1", 123456789L, 10050L);
        addRecibo("2", 123456789L, 2000L);
        assertTrue(model().isDirty());

        // The chooser is given "decl" with no extension; the save writes "decl.xml", which the
        // following checks expect.
        run("Gravar", choose(file));
        File saved = new File(dir, "decl.xml");
        assertTrue(saved.isFile());
        assertFalse(model().isDirty());
        assertEquals("Faturas-Recibo - " + saved.getAbsolutePath(), frame.getApp().getTitle());

        // Only the Rosto remains after "Novo", so the tree has two rows: the root and Rosto.
        run("Novo");
        assertEquals(2, treeRows().size());
        assertEquals(1, model().getAnexos().size());
        assertEquals("Faturas-Recibo", frame.getApp().getTitle());

        run("Abrir", choose(saved));
        // After reopening, the root caption carries the first Recibo's NIF, followed by Rosto and
        // the receipts in order.
        assertEquals("[NIF: 123456789, Rosto, Recibo 1, Recibo 2]", treeRows().toString());
        assertEquals(Long.valueOf(10050L), model().getAnexoRecibos().get(0).getQuadro3().getImportancia());
        assertEquals(saved.getAbsolutePath(), model().getDeclaracaoFilePath());
        assertEquals("Faturas-Recibo - " + saved.getAbsolutePath(), frame.getApp().getTitle());
        assertFalse(model().isDirty());
        run("Novo");
    }

    @Test
    public void refusesAFileWithARepeatedReceiptNumber() throws Exception
    {
        // Two Recibos with form ids 7 and 8 but the same receipt number 7, written straight to a
        // file without going through the program.
        SIREModel repeated = new SIREModel();
        for (String id : new String[] { "7", "8" })
        {
            ReciboModel recibo = (ReciboModel)repeated.addAnexo(new FormKey(ReciboModel.class, id));
            recibo.getQuadro1().setNumRecibo(7L);
        }
        File file = File.createTempFile("repetido", ".xml");
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        new DeclarationWriter().write(writer, repeated, null, null, false, false);
        writer.close();

        // Opening must show this error; afterwards the tree still shows an empty declaration and
        // no file path is set.
        run("Abrir", choose(file),
                expectMessage("O número da fatura-recibo existente no ficheiro (7) encontra-se repetido."));
        assertEquals("[Faturas-Recibo, Rosto]", treeRows().toString());
        assertNull(model().getDeclaracaoFilePath());
    }

    @Test
    public void opensAFileWithAReceiptWithoutNumberBeforeTheNumberedOnes() throws Exception
    {
        // Receipts 7 and 8 are written, then the id attribute of receipt 8 is removed from the XML
        // text, so it is read back without a form sub-id.
        SIREModel declaration = new SIREModel();
        for (String id : new String[] { "7", "8" })
        {
            ReciboModel recibo = (ReciboModel)declaration.addAnexo(new FormKey(ReciboModel.class, id));
            recibo.getQuadro1().setNumRecibo(Long.valueOf(id));
        }
        StringWriter text = new StringWriter();
        new DeclarationWriter().write(text, declaration, null, null, false, false);
        File file = File.createTempFile("semNumero", ".xml");
        Files.write(file.toPath(), text.toString().replace(" id=\"8\"", "").getBytes("UTF-8"));

        run("Abrir", choose(file));
        // The receipt without an id is listed first, captioned only "Recibo", and still carries
        // number 8 from its own data.
        assertEquals("[Faturas-Recibo, Recibo, Recibo 7]", treeRows().toString());
        assertEquals(Long.valueOf(8L), model().getAnexoRecibos().get(0).getQuadro1().getNumRecibo());
        run("Novo");
    }

    @Test
    public void silentSaveWritesToThePathCreatingItsFolder() throws Exception
    {
        // The "model" folder does not exist yet; the silent save has to create it.
        File gama = new File(Files.createTempDirectory("sire").toFile(), "model/gamaActual.xml");
        // Adding a receipt makes the model dirty, so the save has something to write and a clean
        // flag afterwards proves it ran.
        addRecibo("3", null, null);
        SwingUtilities.invokeAndWait(() -> model().setDeclaracaoFilePath(gama.getAbsolutePath()));
        run(SIREParameters.SILENT_SAVE_ACTION);
        assertTrue(gama.isFile());
        assertFalse(((SIRESilentSaveAction)ActionsTaxClientManager.getAction(SIREParameters.SILENT_SAVE_ACTION)).wasCanceled());
        assertFalse(model().isDirty());
        run("Novo");
    }

    private static String shownHelp() throws Exception
    {
        // Filled on the event thread; if several help panes show, the last one found wins, and
        // null is returned when none shows.
        final String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            for (JEditorPane pane : find(frame, JEditorPane.class))
            {
                if (pane.isShowing() && pane instanceof ScrollableHtmlPane)
                {
                    try
                    {
                        // The document text is the plain content without HTML tags, which the
                        // contains checks match against.
                        text[0] = pane.getDocument().getText(0, pane.getDocument().getLength());
                    } catch (Exception e)
                    {
                        // The lambda cannot throw the checked location exception, so it is
                        // wrapped.
                        throw new RuntimeException(e);
                    }
                }
            }
        });
        return text[0];
    }

    @Test
    public void helpEntriesOpenTheirDialogsAndPages() throws Exception
    {
        // Each help dialog is checked for its panel and label, then closed with its first button
        // so run can finish.
        run("AcercaDe", dialog -> {
            assertEquals(1, find(dialog, AboutPanel.class).size());
            assertTrue(find(dialog, javax.swing.JLabel.class).stream().anyMatch(l -> "Versão 1.0".equals(l.getText())));
            find(dialog, JButton.class).get(0).doClick();
        });
        run(SIREParameters.DADOS_VERSAO, dialog -> {
            assertEquals(1, find(dialog, DadosVersaoPanel.class).size());
            assertTrue(find(dialog, javax.swing.JLabel.class).stream().anyMatch(l -> "2013-10-01".equals(l.getText())));
            find(dialog, JButton.class).get(0).doClick();
        });

        addRecibo("4", null, null);
        // Selecting Recibo 4 and its Quadro3 makes the fill-in help open on that table's topic.
        SwingUtilities.invokeAndWait(() -> {
            Session.getCurrentDeclaracao().setSelectedAnexo(new FormKey(ReciboModel.class, "4"));
            Session.getCurrentDeclaracao().setSelectedQuadro("Quadro3");
        });
        run("AjudaPreenchimento");
        assertTrue(shownHelp(), shownHelp().contains("Quadro 3 - Serviço prestado e valores"));
        run("Info");
        assertTrue(shownHelp(), shownHelp().contains("Informação"));
        // F2 pressed on the tree, where the look binds it to editing, shows the help topics.
        final JTree tree = find(frame, JTree.class).get(0);
        SwingUtilities.invokeAndWait(() -> tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED)));
        assertTrue(shownHelp(), shownHelp().contains("Rosto e faturas-recibo da declaração"));
        // The added Recibo 4 leaves the model dirty; the flag is cleared before "Novo", which is
        // run with no dialog answers.
        SwingUtilities.invokeAndWait(() -> model().resetDirty());
        run("Novo");
    }
}
