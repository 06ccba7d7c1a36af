package pt.prirotia.sire.v2010.actions.declaracao;

import com.jgoodies.validation.ValidationResult;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import pt.prirotia.sire.v2010.gui.SIREGUIParameters;
import pt.opensoft.msg.ValidateException;
import pt.opensoft.swing.DialogFactory;
import pt.opensoft.swing.EnhancedAction;
import pt.opensoft.swing.IconFactory;
import pt.opensoft.taxclient.actions.util.TaxClientRevampedDadosToSubmit;
import pt.opensoft.taxclient.actions.util.TaxClientRevampedSubmitDialog;
import pt.opensoft.taxclient.actions.util.TaxClientRevampedSubmitInfo;
import pt.opensoft.taxclient.actions.util.pf.PortalTaxClientRevampedSubmitInfo;
import pt.opensoft.taxclient.gui.SubmitResponse;
import pt.opensoft.taxclient.submit.SireSubmitThreadHttpConnection;
import pt.opensoft.taxclient.ui.multi.MultiPurposeDisplayer;
import pt.opensoft.taxclient.util.Session;
import pt.opensoft.taxclient.util.SubmitTaxUtils;

/**
 * An action that sends a request to the portal: it asks for the data in its submit dialog, posts
 * it on a SireSubmitThreadHttpConnection and hands the server's answer to the hook of its code:
 * handleResponseCodeOK (accepted), handleResponseWithWarnings (warnings), handleUnknownCode (any
 * other code).
 */
public abstract class SIREPortalSubmitAction extends EnhancedAction {
    private static final long serialVersionUID = 1L;

    /** The progress dialog's status line, refreshed from the submit thread. */
    protected JLabel statusCommunication_L = new JLabel();

    private TaxClientRevampedSubmitDialog submitDialog;
    private final String appletUrl;
    private final String errorTitle;
    private final String errorMessage;
    private final String appVersion;

    /**
     * The "Submeter" action, with its icon.
     *
     * @param appletUrl the address to submit to when running in an applet; null for none
     * @param errorTitle the title of the dialogs of an unknown answer or a failed communication;
     *            null for the action's name
     * @param errorMessage the line above the server's errors of an unknown answer; null for a
     *            generic one
     * @param appVersion the version of the application, sent with every request
     */
    public SIREPortalSubmitAction(String appletUrl, String errorTitle, String errorMessage, String appVersion) {
        this(appletUrl, errorTitle, errorMessage, appVersion, "Submeter",
                IconFactory.getIconSmall(SIREGUIParameters.ICON_SUBMETER),
                IconFactory.getIconBig(SIREGUIParameters.ICON_SUBMETER), "Submeter as faturas-recibo", null);
    }

    public SIREPortalSubmitAction(String appletUrl, String errorTitle, String errorMessage, String appVersion,
            String name, Icon smallIcon, Icon bigIcon, String tooltip, KeyStroke keyStroke) {
        super(name, smallIcon, bigIcon, tooltip, keyStroke);
        this.appletUrl = appletUrl;
        this.errorTitle = errorTitle != null ? errorTitle : name;
        this.errorMessage = errorMessage != null ? errorMessage : "O pedido não foi aceite pelo servidor.";
        this.appVersion = appVersion;
    }

    public void setSubmitDialogs(TaxClientRevampedSubmitDialog submitDialog) {
        this.submitDialog = submitDialog;
    }

    public TaxClientRevampedSubmitDialog getSubmitDialog() {
        return submitDialog;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppletUrl() {
        return appletUrl;
    }

    /** The address the request is posted to. */
    public abstract String getSubmitUrl();

    /**
     * Makes sure the declaration has a validation result, then asks for the data and sends it. A
     * dialog that cannot be built (ValidateException) shows its message.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        validateDeclaration();
        try {
            submit(true);
        } catch (ValidateException ex) {
            DialogFactory.instance().showErrorDialog(ex.getMessage());
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /** Makes sure the validator holds a validation result before submitting. */
    protected abstract void validateDeclaration();

    /** Asks for the data of the request and sends it with submitTax. */
    protected abstract void submit(boolean firstTime) throws Exception;

    /**
     * Sends the request on a SireSubmitThreadHttpConnection and shows the answer with showResult.
     *
     * @param checkWarnings false to ask the server not to answer with warnings
     */
    protected abstract void submitTax(boolean checkWarnings) throws Exception;

    /**
     * A request of the user chosen in the submit dialog, made by this application's version; the
     * subclasses add their fields to it.
     */
    protected TaxClientRevampedSubmitInfo initSubmitInfo() throws Exception {
        return new PortalTaxClientRevampedSubmitInfo(getSubmitDialog().getSubmitUser(),
                new TaxClientRevampedDadosToSubmit(getAppVersion()));
    }

    /** What identifies the accepted request, e.g. the declaration id of the receipt. */
    protected abstract Object[] getRedirectParameters(SubmitResponse submitResponse);

    /** The server accepted the request. */
    protected abstract void handleResponseCodeOK(SubmitResponse submitResponse);

    /** The server answered with warnings; the user may send again without checking them. */
    protected abstract void handleResponseWithWarnings(SubmitResponse submitResponse);

    /** Shows the receipt of an accepted request and returns the option the user chose. */
    protected abstract int showReceiptDialog(SubmitResponse submitResponse);

    /**
     * An answer with a code the subclass does not handle: the server's errors, or its validation
     * messages when it sent no error, in an error dialog.
     */
    protected void handleUnknownCode(SubmitResponse submitResponse) {
        List<Object> lines = new ArrayList<Object>(submitResponse.getErrors());
        if (lines.isEmpty()) {
            lines.addAll(submitResponse.getValidationResult().getMessages());
        }
        JOptionPane.showMessageDialog(DialogFactory.getDummyFrame(),
                SubmitTaxUtils.constructErrorsPanel(errorMessage, lines), errorTitle, JOptionPane.ERROR_MESSAGE);
    }

    /** Shows the errors of the declaration in the validation displayer. */
    protected void handleDeclaracaoValidationErrors(ValidationResult validationResult) {
        MultiPurposeDisplayer multiPurposeDisplayer = Session.getMainFrame().getMultiPurposeDisplayer();
        multiPurposeDisplayer.getValidationDisplayer().fillErrorsList(validationResult);
        multiPurposeDisplayer.showValidationDisplayer();
    }

    /**
     * The outcome of a finished submit thread: a communication error when it failed, otherwise
     * the answer goes to the hook of its code.
     */
    protected void showResult(SireSubmitThreadHttpConnection submitThread) {
        if (submitThread.getException() != null) {
            List<String> lines = new ArrayList<String>(1);
            lines.add(String.valueOf(submitThread.getException().getMessage()));
            JOptionPane.showMessageDialog(DialogFactory.getDummyFrame(),
                    SubmitTaxUtils.constructErrorsPanel("Não foi possível comunicar com o servidor.", lines),
                    errorTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }
        SubmitResponse submitResponse = submitThread.getSubmitResponse();
        if (submitResponse.getErrorCode() == SubmitResponse.CODE_OK) {
            handleResponseCodeOK(submitResponse);
        } else if (submitResponse.getErrorCode() == SubmitResponse.CODE_WARNINGS) {
            handleResponseWithWarnings(submitResponse);
        } else {
            handleUnknownCode(submitResponse);
        }
    }
}
