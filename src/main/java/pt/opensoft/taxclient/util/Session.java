package pt.opensoft.taxclient.util;

import java.util.HashMap;
import java.util.Map;

import pt.opensoft.taxclient.model.DeclaracaoModelValidator;
import pt.opensoft.taxclient.model.DeclaracaoPresentationModel;
import pt.opensoft.taxclient.ui.MainFrame;

/**
 * What the running client shares: the application name, the declaration being edited, its
 * validator, the main frame and named parameters (such as the session NIF).
 */
public class Session
{
    private static String applicationName;

    private static DeclaracaoPresentationModel currentDeclaracao;

    private static DeclaracaoModelValidator declaracaoValidator;

    private static MainFrame mainFrame;

    private static boolean applet;

    private static final Map<String, String> parameters = new HashMap<String, String>();

    public static String getApplicationName()
    {
        return applicationName;
    }

    public static void setApplicationName(String name)
    {
        applicationName = name;
    }

    public static DeclaracaoPresentationModel getCurrentDeclaracao()
    {
        return currentDeclaracao;
    }

    public static void setCurrentDeclaracao(DeclaracaoPresentationModel declaracao)
    {
        currentDeclaracao = declaracao;
    }

    public static DeclaracaoModelValidator getDeclaracaoValidator()
    {
        return declaracaoValidator;
    }

    public static void setDeclaracaoValidator(DeclaracaoModelValidator validator)
    {
        declaracaoValidator = validator;
    }

    public static MainFrame getMainFrame()
    {
        return mainFrame;
    }

    public static void setMainFrame(MainFrame frame)
    {
        mainFrame = frame;
    }

    /**
     * True when the client runs inside a container of a host page rather than in its own window.
     */
    public static boolean isApplet()
    {
        return applet;
    }

    public static void setApplet(boolean inApplet)
    {
        applet = inApplet;
    }

    /**
     * The declaration can be edited; fields are bound read-write.
     */
    public static Boolean isEditable()
    {
        return Boolean.TRUE;
    }

    public static synchronized String getParameter(String name)
    {
        return parameters.get(name);
    }

    /**
     * A null value removes the parameter.
     */
    public static synchronized void setParameter(String name, String value)
    {
        if (value == null)
            parameters.remove(name);
        else
            parameters.put(name, value);
    }
}
