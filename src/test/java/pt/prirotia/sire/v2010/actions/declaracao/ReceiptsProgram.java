package pt.prirotia.sire.v2010.actions.declaracao;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.rules.ExternalResource;

import pt.opensoft.taxclient.actions.ActionsTaxClientManager;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.util.Session;
import pt.prirotia.sire.v2010.SIREInitializer;
import pt.prirotia.sire.v2010.SIREParameters;
import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;

/**
 * The program as its main starts it (anew for each test class that takes it as its class rule,
 * whatever earlier tests of the run left in the Session), pointed at the receipts stand-in of stubs/
 * run on a free port, and the answers to its modal dialogs, given from the test's thread.
 */
class ReceiptsProgram extends ExternalResource {

    /** The activities catalog the program writes for the stand-in's NIF, in its working folder. */
    static final File CATALOG = new File("catalogs/Cat_Actividades_123456789.xml");

    private Process server;
    private final StringBuffer serverOutput = new StringBuffer();
    private final boolean catalogsFolder = CATALOG.getParentFile().isDirectory();

    /** The file each new declaration is saved in. */
    File declaration;

    @Override
    protected void before() throws Exception {
        declaration = File.createTempFile("declaracao", ".xml");
        new SIREInitializer().start(null);
        String classpath = "target/classes:" + new String(Files.readAllBytes(new File("target/classpath.txt").toPath())).trim();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
                "stubs/ReceiptsServer.java", "0").redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                server.destroy();
            }
        });
        final BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        Matcher listening = Pattern.compile("listening on 127.0.0.1:(\\d+)").matcher(in.readLine());
        assertTrue(listening.find());
        String url = "http://127.0.0.1:" + listening.group(1) + "/sire/";
        SIREParameters.instance().setValue("url.obter.gama.development", url + "obterGama");
        SIREParameters.instance().setValue("url.submit.development", url + "submeter");
        Thread reader = new Thread() {
            public void run() {
                try {
                    for (String line; (line = in.readLine()) != null;) {
                        serverOutput.append(line).append('\n');
                    }
                } catch (Exception e) {
                    serverOutput.append(e);
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    /** Stops the stand-in; removes the declaration file and the catalog written (its folder when new). */
    @Override
    protected void after() {
        server.destroy();
        declaration.delete();
        CATALOG.delete();
        if (!catalogsFolder) {
            CATALOG.getParentFile().delete();
        }
    }

    /** The last number the stand-in issued, 0 before any. */
    int lastIssued() {
        Matcher fim = Pattern.compile("GAMA_FIM=(\\d+)").matcher(serverOutput);
        int last = 0;
        while (fim.find()) {
            last = Integer.parseInt(fim.group(1));
        }
        return last;
    }

    /** A new declaration, as after "Novo", to be saved in a file not yet written. */
    void newDeclaration() throws Exception {
        declaration.delete();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                model().resetDirty();
                ActionsTaxClientManager.getAction("Novo").actionPerformed(null);
                model().setDeclaracaoFilePath(declaration.getAbsolutePath());
            }
        });
    }

    static SIREModel model() {
        return (SIREModel) Session.getCurrentDeclaracao().getDeclaracaoModel();
    }

    /** The Recibos of the declaration as number:NIF. */
    static String recibos() throws Exception {
        final List<String> recibos = new ArrayList<String>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (ReciboModel recibo : model().getAnexoRecibos()) {
                    recibos.add(recibo.getFormKey().getSubId() + ":" + recibo.getQuadro1().getNifPrestadorServico());
                }
            }
        });
        return recibos.toString();
    }

    static ReciboModel recibo(int number) {
        return (ReciboModel) model().getAnexo(new FormKey(ReciboModel.class, String.valueOf(number)));
    }

    /** Starts the action as its menu item does; its dialogs are then answered with answer. */
    static void run(final String action) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ActionsTaxClientManager.getAction(action).actionPerformed(null);
            }
        });
    }

    /**
     * Waits (up to 20 s) for a dialog whose title contains title, and returns its text once the
     * step has answered it and it is gone.
     */
    static String answer(String title, final Step step) throws Exception {
        JDialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            dialog = showing(title);
            if (dialog == null) {
                Thread.sleep(100);
            }
        }
        if (dialog == null) {
            StringBuilder shown = new StringBuilder();
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog) {
                    shown.append(" [").append(((JDialog) window).getTitle()).append("]");
                }
            }
            throw new AssertionError("no dialog " + title + "; showing:" + shown + "; "
                    + Session.getDeclaracaoValidator().getDeclarationValidationResult());
        }
        Thread.sleep(200);
        final JDialog shown = dialog;
        final String text = shown.getTitle() + ": " + text(shown.getContentPane());
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    step.on(shown);
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        for (int i = 0; i < 200 && shown.isShowing(); i++) {
            Thread.sleep(50);
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        return text;
    }

    /** The showing dialog whose title contains title, or null. */
    static JDialog showing(String title) {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getTitle().contains(title)) {
                return (JDialog) window;
            }
        }
        return null;
    }

    interface Step {
        void on(JDialog dialog) throws Exception;
    }

    /** Presses the button. */
    static Step press(final String button) {
        return new Step() {
            public void on(JDialog dialog) {
                for (AbstractButton b : find(dialog, AbstractButton.class)) {
                    if (button.equals(b.getText())) {
                        b.doClick();
                        return;
                    }
                }
                throw new IllegalStateException("no button " + button + " in " + dialog.getTitle());
            }
        };
    }

    /** Fills the text fields from the first editable one on, then presses the button. */
    static Step fill(final String button, final String... values) {
        return new Step() {
            public void on(JDialog dialog) throws Exception {
                int i = 0;
                for (JTextComponent field : find(dialog, JTextComponent.class)) {
                    if (field.isEditable() && !(field instanceof JEditorPane) && i < values.length) {
                        field.setText(values[i++]);
                    }
                }
                press(button).on(dialog);
            }
        };
    }

    static String text(Container container) {
        StringBuilder text = new StringBuilder();
        for (Component c : container.getComponents()) {
            if (c instanceof JLabel && c.isVisible()) {
                text.append(((JLabel) c).getText()).append(" | ");
            } else if (c instanceof JEditorPane) {
                text.append(((JEditorPane) c).getText().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ")).append(" | ");
            }
            if (c instanceof Container) {
                text.append(text((Container) c));
            }
        }
        return text.toString();
    }

    static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }
}
