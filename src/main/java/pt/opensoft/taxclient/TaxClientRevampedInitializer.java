package pt.opensoft.taxclient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

import pt.opensoft.taxclient.actions.ActionsTaxClientManager;
import pt.opensoft.taxclient.actions.declaracao.TaxClientRevampedValidateAction;
import pt.opensoft.taxclient.actions.file.TaxClientRevampedExitAction;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.model.DeclaracaoModelValidator;
import pt.opensoft.taxclient.model.DeclaracaoPresentationModel;
import pt.opensoft.taxclient.model.NavigationModel;
import pt.opensoft.taxclient.ui.MainFrame;
import pt.opensoft.taxclient.util.Session;

/**
 * Starts a tax client. Subclasses give its parts through the hooks; {@link #start(Container)} calls
 * them in the order they depend on each other: bootstrap (parameters, catalogs), the application
 * name into the Session, the look and feel, the declaration and its navigation, the current
 * declaration and its validator into the Session, the actions, and last the main frame, shown in
 * its own window or in the given container.
 */
public abstract class TaxClientRevampedInitializer
{
    /**
     * Loads what everything else reads: parameters, catalogs, resource folders.
     */
    protected abstract void bootstrap();

    protected abstract MainFrame createMainFrame(DeclaracaoModel declaracaoModel, NavigationModel navigationModel);

    protected abstract DeclaracaoModel createDeclaracaoModel();

    protected abstract NavigationModel createNavigationModel(DeclaracaoModel declaracaoModel);

    protected abstract String getApplicationName();

    protected abstract DeclaracaoModelValidator createDeclaracaoModelValidator();

    /**
     * Registers the framework's actions: "Validar" and "Sair". Subclasses add theirs after calling
     * this; registering under a name already used replaces that action.
     */
    protected void registerDefaultTaxClientActions()
    {
        ActionsTaxClientManager.registerAction("Validar", new TaxClientRevampedValidateAction());
        ActionsTaxClientManager.registerAction("Sair", new TaxClientRevampedExitAction());
    }

    /**
     * Installs the look and feel; runs on the event thread before any component exists.
     */
    protected abstract void initLookAndFeel(Component parent) throws UnsupportedLookAndFeelException,
            InterruptedException, InvocationTargetException;

    /**
     * Starts the client: in its own window when parent is null, else inside the parent container.
     *
     * @return the main frame
     */
    public MainFrame start(final Container parent) throws Exception
    {
        bootstrap();
        Session.setApplicationName(getApplicationName());
        Session.setApplet(parent != null);

        final MainFrame[] frame = new MainFrame[1];
        final Exception[] failure = new Exception[1];
        Runnable build = () -> {
            try
            {
                frame[0] = build(parent);
            } catch (Exception e)
            {
                failure[0] = e;
            }
        };
        if (SwingUtilities.isEventDispatchThread())
            build.run();
        else
            SwingUtilities.invokeAndWait(build);
        if (failure[0] != null)
            throw failure[0];
        return frame[0];
    }

    private MainFrame build(Container parent) throws Exception
    {
        initLookAndFeel(parent);

        DeclaracaoModel declaracaoModel = createDeclaracaoModel();
        NavigationModel navigationModel = createNavigationModel(declaracaoModel);
        Session.setCurrentDeclaracao(new DeclaracaoPresentationModel(declaracaoModel));
        Session.setDeclaracaoValidator(createDeclaracaoModelValidator());

        registerDefaultTaxClientActions();

        MainFrame mainFrame = createMainFrame(declaracaoModel, navigationModel);
        Session.setMainFrame(mainFrame);

        if (parent == null)
        {
            final JFrame window = new JFrame(getApplicationName());
            window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            window.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosing(WindowEvent e)
                {
                    ActionsTaxClientManager.getAction("Sair").actionPerformed(null);
                }
            });
            window.getContentPane().add(mainFrame, BorderLayout.CENTER);
            window.setSize(new Dimension(1000, 720));
            window.setLocationRelativeTo(null);
            window.setVisible(true);
        } else
        {
            parent.setLayout(new BorderLayout());
            parent.add(mainFrame, BorderLayout.CENTER);
            parent.validate();
        }
        return mainFrame;
    }
}
