package pt.opensoft.taxclient.ui.exception;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import pt.opensoft.logging.Logger;
import pt.opensoft.swing.DialogFactory;
import pt.opensoft.util.StringUtil;

/**
 * Handles the exceptions no code caught (install it with
 * Thread.setDefaultUncaughtExceptionHandler): logs them and tells the user, naming the
 * application and its versions so the error can be reported.
 */
public abstract class EventExceptionsHandler implements Thread.UncaughtExceptionHandler
{
    private boolean showing = false;

    protected abstract String getAppTitle();

    protected abstract String getAppVersion();

    protected abstract String getAppInternalVersion();

    @Override
    public void uncaughtException(Thread thread, final Throwable throwable)
    {
        Logger.getDefault().error("Erro inesperado na linha de execução " + thread.getName(), throwable);
        if (GraphicsEnvironment.isHeadless())
            return;
        Runnable show = () -> showError(throwable);
        if (SwingUtilities.isEventDispatchThread())
            show.run();
        else
            SwingUtilities.invokeLater(show);
    }

    private void showError(Throwable throwable)
    {
        // An error raised while the dialog is up is only logged, so errors cannot pile up dialogs.
        if (showing)
            return;
        showing = true;
        try
        {
            String message = "Ocorreu um erro inesperado na aplicação " + getAppTitle() + " (versão " + getAppVersion()
                    + ", " + getAppInternalVersion() + ").\n" + (throwable.getMessage() == null ? throwable.getClass().getName()
                            : throwable.getMessage());
            JTextArea details = new JTextArea(StringUtil.toString(throwable));
            details.setEditable(false);
            JScrollPane scroll = new JScrollPane(details);
            scroll.setPreferredSize(new Dimension(600, 200));
            JOptionPane.showMessageDialog(DialogFactory.getDummyFrame(), new Object[] { message, scroll }, "Erro",
                    JOptionPane.ERROR_MESSAGE);
        } catch (RuntimeException e)
        {
            Logger.getDefault().error("Não foi possível mostrar o erro", e);
        } finally
        {
            showing = false;
        }
    }
}
