/*
 * Submits the fatura-recibo annexes chosen in the submit dialogs to the SIRE server and updates
 * the open file once the server accepts them. submit checks the current declaration, offers to
 * save it and builds a model from a new rosto plus the selected recibos. It then validates that
 * model and asks for confirmation where a recibo has no adquirente NIF, and finally calls
 * submitTax(true). submitTax sends credentials and the zip-encoded XML on a background HTTP
 * thread, which a Swing Timer polls until it finishes, and then passes the thread to showResult.
 * The handler methods deal with warning, unknown-code and OK responses, and the OK handler removes
 * the submitted recibos from the model and saves it silently.
 */
package pt.prirotia.sire.v2010.actions.declaracao;

import com.jgoodies.validation.ValidationResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import pt.prirotia.sire.v2010.SIREParameters;
import pt.prirotia.sire.v2010.actions.file.SIRENewFileAction;
import pt.prirotia.sire.v2010.actions.file.SIRESilentSaveAction;
import pt.prirotia.sire.v2010.actions.util.SIRESubmitDialog;
import pt.prirotia.sire.v2010.gui.SIREGUIParameters;
import pt.prirotia.sire.v2010.gui.SIRESubmitAuxDialogs;
import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.model.rosto.RostoModel;
import pt.prirotia.sire.v2010.util.SIREPrintSubmitReceipt;
import pt.opensoft.swing.DialogFactory;
import pt.opensoft.swing.EnhancedAction;
import pt.opensoft.swing.GUIParameters;
import pt.opensoft.swing.IconFactory;
import pt.opensoft.swing.ScrollableHtmlPane;
import pt.opensoft.swing.Util;
import pt.opensoft.taxclient.actions.ActionsTaxClientManager;
import pt.opensoft.taxclient.actions.util.TaxClientRevampedSubmitInfo;
import pt.opensoft.taxclient.actions.util.pf.PortalTaxClientRevampedSubmitInfo;
import pt.opensoft.taxclient.actions.util.pf.PortalTaxClientRevampedSubmitUser;
import pt.opensoft.taxclient.gui.DeclValidationMessage;
import pt.opensoft.taxclient.gui.SubmitDialog;
import pt.opensoft.taxclient.gui.SubmitResponse;
import pt.opensoft.taxclient.http.SubmitReceipt;
import pt.opensoft.taxclient.http.SubmitUser;
import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.persistence.DeclarationWriter;
import pt.opensoft.taxclient.submit.SireSubmitThreadHttpConnection;
import pt.opensoft.taxclient.ui.multi.MultiPurposeDisplayer;
import pt.opensoft.taxclient.ui.validation.ValidationDisplayer;
import pt.opensoft.taxclient.ui.validation.WarningDisplayer;
import pt.opensoft.taxclient.util.Session;
import pt.opensoft.taxclient.util.SubmitTaxUtils;
import pt.opensoft.taxclient.util.WebServicesUtil;
import pt.opensoft.util.ListUtil;
import pt.opensoft.util.StringUtil;

/**
 * Action de submissão do Sire.
 */
public class SIRESubmitAction extends SIREPortalSubmitAction {

  private static final long serialVersionUID = 8454968114288534496L;
  /**
   * Option indexes in the button array of showReceiptDialog: JOptionPane.showOptionDialog returns
   * 0 for "Imprimir" and 1 for "Fechar". Closing the window returns -1, which matches neither
   * constant, so handleResponseCodeOK shows the receipt again.
   */
  public static final int FECHAR_DIALOG = 1;
  public static final int IMPRIMIR_RECEIPT = 0;


  /**
   * One dialog helper is shared by the superclass, through setSubmitDialogs, and by this class. It
   * supplies the submit user credentials, the sub-ids chosen for submission and the receipt panel.
   */
  private SIRESubmitDialog dialogs = new SIRESubmitDialog();

  /**
   * A new timer is created on each submitTax call, and its listener stops itself through this
   * field, so the field must be assigned before the first tick.
   */
  private Timer timer;
  /**
   * Milliseconds between checks of the background submit thread for completion and status text.
   */
  private static final int PROGRESS_REFRESH_TIME = 500;

  /**
   * The superclass gets null for its first three arguments and the application version, and the
   * shared dialog helper is registered straight away.
   */
  public SIRESubmitAction() {
    super(null, null, null, SIREParameters.instance().getAppVersion());
    setSubmitDialogs(dialogs);
  }

  /**
   * A non-empty validation result with messages goes to the warning displayer. Otherwise the
   * response must carry warnings, or an IllegalStateException is thrown. If the user picks
   * CONTINUAR in the warning dialog, the declaration is resubmitted with CheckWarnings false, and
   * any failure is rethrown as an IllegalStateException that keeps only the text of the cause.
   */
  protected void handleResponseWithWarnings(SubmitResponse submitResponse) {

    if (submitResponse.getValidationResult() != null && !submitResponse.getValidationResult().isEmpty()) {
      if (submitResponse.getValidationResult().hasMessages()) {
        MultiPurposeDisplayer multiPurposeDisplayer = Session.getMainFrame().getMultiPurposeDisplayer();
        WarningDisplayer warningDisplayer = multiPurposeDisplayer.getWarningDisplayer();
        warningDisplayer.fillWarningsList(submitResponse.getValidationResult());
        multiPurposeDisplayer.showWarningDisplayer();
        return;
      }
    } else if (submitResponse.getWarnings() == null || submitResponse.getWarnings().isEmpty()) {
      throw new IllegalStateException("Code is NOK, but list of Warnings are null");
    } else {
      SubmitDialog dialog = SIRESubmitAuxDialogs.getWarningSubmitDialog(JOptionPane.getFrameForComponent(DialogFactory
          .getDummyFrame()), submitResponse.getWarnings());

      dialog.setVisible(true);
      if (dialog.getActionPerfomed() == SIRESubmitAuxDialogs.CONTINUAR) {
        try {
          submitTax(false);
        } catch (Exception e) {
          throw new IllegalStateException(e.toString());
        }
      }
    }
  }

  /**
   * Used by submitTax unless the session is an applet that has its own applet URL.
   */
  @Override
  public String getSubmitUrl() {
    return SIREParameters.instance().getUrlSubmit();
  }

  protected void submit(boolean firstTime) throws Exception {

    try {
      // With fewer than two annexes in the current declaration, message r.2 is shown in the
      // validation panel and nothing is saved or sent.
      if (Session.getCurrentDeclaracao().getDeclaracaoModel().getAnexos().size() < 2) {
        MultiPurposeDisplayer multiPurposeDisplayer = Session.getMainFrame().getMultiPurposeDisplayer();
        ValidationDisplayer validationDisplayer = multiPurposeDisplayer.getValidationDisplayer();
        ValidationResult vr = new ValidationResult();
        vr.add(new DeclValidationMessage("r.2"));
        validationDisplayer.fillErrorsList(vr);
        multiPurposeDisplayer.showValidationDisplayer();
        return;
      }
      // Cancelling or closing the save prompt, or cancelling the save itself, ends the submission.
      if (!saveBeforeSubmit()) {
        return;
      }
      // This runs before getModelToSubmit, which reads the chosen sub-ids from the shared dialog
      // helper.
      getSubmitDialog().getFirstTimeDialog(firstTime);

      SIREModel modeloASubmeter = getModelToSubmit();
      // A submission model with no recibo selected is refused with an error dialog.
      if (ListUtil.isEmpty(modeloASubmeter.getAnexoRecibos())) {
        DialogFactory.instance().showErrorDialog(
          "Deverá indicar pelo menos um número de fatura-recibo da gama actual.");
        return;
      }

      // The validator runs on the built submission model, not on the whole open declaration, so
      // only the selected recibos are checked.
      Session.getDeclaracaoValidator().validate(modeloASubmeter);
      ValidationResult validationResult = Session.getDeclaracaoValidator().getDeclarationValidationResult();
      if (validationResult.hasErrors()) {
        handleDeclaracaoValidationErrors(validationResult);
        return;
      }

      // A recibo is questioned only when its adquirente NIF is null and the foreign-NIF flag is
      // null or false. Cancel, close or No on any one of them stops the whole submission.
      for (ReciboModel reciboModel : modeloASubmeter.getAnexoRecibos()) {
        if (reciboModel.getQuadro2().getNifAdquirenteServico() == null &&
          (reciboModel.getQuadro2().getCheckNIFEstrangeiro() == null || !reciboModel.getQuadro2()
            .getCheckNIFEstrangeiro())) {
          int returnCode = DialogFactory
            .instance()
            .showConfirmationDialog2(
              "<html>Não preencheu o NIF do adquirente na fatura-recibo n.º " +
                reciboModel.getQuadro1().getNumRecibo() + "." +
                "<br>Sem indicação do NIF do adquirente não poderá anular a fatura-recibo." +
                "<br><br>Pretende continuar?</html>");
          if (returnCode == JOptionPane.CANCEL_OPTION || returnCode == JOptionPane.CLOSED_OPTION || returnCode == JOptionPane.NO_OPTION) {
            return;
          }
        }
      }
    } catch (InterruptedException ex) {
      return;
    }

    // The first send asks the server to check warnings. The warning handler resends with false.
    submitTax(true);

  }

  /**
   * Returns an empty array when the response or its receipt is missing, and otherwise a
   * one-element array holding the receipt's declaration id.
   */
  protected Object[] getRedirectParameters(SubmitResponse submitResponse) {

    if (submitResponse == null || submitResponse.getSubmitReceipt() == null) {
      return new Object[0];
    }

    SubmitReceipt receipt = submitResponse.getSubmitReceipt();

    return new Object[] { receipt.getDeclId() };
  }

  /**
   * Extends the superclass info with the submit user's NifA, used both as Nif and as
   * nifPrestadorServico, with the password and with the app version. The model is rebuilt here
   * from the current selection, written to XML by DeclarationWriter and zip-encoded into the
   * declaracao field. A resubmission therefore sends whatever is selected at that moment.
   */
  protected TaxClientRevampedSubmitInfo initSubmitInfo() throws Exception {
    TaxClientRevampedSubmitInfo submitInfo = super.initSubmitInfo();

    submitInfo.addOptionalField("UserType", "NIFA");

    PortalTaxClientRevampedSubmitUser user = (PortalTaxClientRevampedSubmitUser) dialogs.getSubmitUser();
    submitInfo.addOptionalField("Nif", user.getNifA());
    submitInfo.addOptionalField("Password", user.getPasswordA());
    submitInfo.addOptionalField("ValidateOnly", "false");

    submitInfo.addOptionalField("nifPrestadorServico", user.getNifA());
    submitInfo.addOptionalField("Version", SIREParameters.instance().getAppVersion());
    StringWriter writer = new StringWriter();

    SIREModel modeloASubmeter = getModelToSubmit();
    new DeclarationWriter()
        .write(writer, modeloASubmeter, null, null, false, false);

    submitInfo.addOptionalField("declaracao", WebServicesUtil.getZipEncodedData(writer.toString()));
    return submitInfo;
  }

  /**
   * Submete a declaracao
   */
  protected void submitTax(final boolean checkWarnings) throws Exception {

    // The applet URL is used only when running as an applet and that URL is set. Otherwise the
    // SIRE submit URL is used.
    final String url = Session.isApplet() && getAppletUrl() != null ? getAppletUrl() : getSubmitUrl();

    // The cast requires the superclass initSubmitInfo to return the portal submit info type.
    final PortalTaxClientRevampedSubmitInfo tcrsi = (PortalTaxClientRevampedSubmitInfo) initSubmitInfo();
    if (Session.isApplet()) {
      tcrsi.addOptionalField("isApplet", "true");
    }
    tcrsi.setAppVersion(getAppVersion());
    tcrsi.setCheckWarnings(checkWarnings);
    // The warning flag is set both on the info object and as an optional field sent to the server.
    tcrsi.addOptionalField("CheckWarnings", String.valueOf(checkWarnings));

    // The progress dialog is non-modal, so setVisible returns at once and the thread and timer
    // below can start.
    final JDialog dialog = getSubmitDialog(statusCommunication_L, true);
    dialog.setVisible(true);

    DialogFactory.instance().showWaitCursor();

    final SireSubmitThreadHttpConnection submitTaxThread = new SireSubmitThreadHttpConnection(url, tcrsi);

    submitTaxThread.start();
    // Each tick either finishes the submission, by re-enabling the action, removing the wait
    // cursor, stopping the timer, hiding the progress dialog and showing the result, or copies the
    // thread's current status text into the label.
    timer = new Timer(PROGRESS_REFRESH_TIME, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (submitTaxThread.isCompleted()) {
          setEnabled(true);
          DialogFactory.instance().dismissWaitCursor();
          timer.stop();
          dialog.setVisible(false);
          showResult(submitTaxThread);
        } else {
          statusCommunication_L.setText(submitTaxThread.getStatusDescr());
        }
      }
    });

    timer.start();
    // Disabling the action keeps a second submission from starting while the thread runs. The
    // completion branch of the timer enables it again.
    setEnabled(false);
  }

  /**
   * Passing an empty options array gives the option pane no buttons, and DO_NOTHING_ON_CLOSE means
   * the user cannot close the dialog. Only the caller, here the timer, hides it. isProduction only
   * chooses between the normal and the test title, and submitTax always passes true.
   */
  public static JDialog getSubmitDialog(JLabel descriptiveLabel, boolean isProduction) {
    JPanel panel = new JPanel(new GridLayout(2, 1, 0, 20));
    panel.add(new JLabel(IconFactory.getIconBig(GUIParameters.ICON_SUBMETER_ANIMACAO)));
    descriptiveLabel.setText("Comunicando com o servidor...");
    descriptiveLabel.setHorizontalAlignment(SwingConstants.CENTER);
    panel.add(descriptiveLabel);
    JOptionPane optionPane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, new Object[] {}, null);
    JDialog dialog = optionPane.createDialog(DialogFactory.getDummyFrame(), "");
    String title = isProduction ? "A submeter faturas-recibo ..." : "A submeter faturas-recibos (testes) ...";
    dialog.setTitle(title);
    dialog.setModal(false);
    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    return dialog;
  }

  /**
   * Each known error code shows its own dialog, and any other code goes to the superclass. Code 90
   * is handled here only when the validation result has messages, and then the code of its first
   * message, converted to HTML, is shown. A blank-range error is shown as a warning rather than an
   * error.
   */
  protected void handleUnknownCode(SubmitResponse submitResponse) {

    if (submitResponse.getErrorCode() == SIREParameters.INVALID_VERSION) {
      ArrayList<String> errorTempList = new ArrayList<String>(1);
      errorTempList.add(submitResponse.getErrors().get(0).toString());
      JPanel panelDefaultException = SubmitTaxUtils.constructErrorsPanel(
        "Incompatibilidade de versões",
        errorTempList);
      JOptionPane.showMessageDialog(DialogFactory.getDummyFrame(), panelDefaultException,
        "Falha na Submissão", JOptionPane.ERROR_MESSAGE);

    } else if (submitResponse.getErrorCode() == 90 && submitResponse.getValidationResult().hasMessages()) {
      DeclValidationMessage declValidationMessage = (DeclValidationMessage) submitResponse.getValidationResult().getMessages().get(
        0);
      ArrayList<String> errorTempList = new ArrayList<String>(1);
      errorTempList.add(StringUtil.toHtml(declValidationMessage.get_code()));
      JPanel panelDefaultException = SubmitTaxUtils.constructErrorsPanel(
        "Ocorreu um erro na submissão das faturas-recibo.",
        errorTempList);
      JOptionPane.showMessageDialog(DialogFactory.getDummyFrame(), panelDefaultException,
        "Falha na Submissão", JOptionPane.ERROR_MESSAGE);

    } else if (submitResponse.getErrorCode() == SIREParameters.GAMA_A_SUBMETER_INVALIDA) {
      String declValidationMessage = submitResponse.getErrors().get(0).toString();
      JPanel errorPanel = constructGamaInvalidaErrorPanel(declValidationMessage);
      JOptionPane.showMessageDialog(DialogFactory.getDummyFrame(), errorPanel, "Falha na Submissão",
        JOptionPane.ERROR_MESSAGE);
    } else if (submitResponse.getErrorCode() == SIREParameters.BRANCO_A_PREENCHER_INVALIDO) {
      String declValidationMessage = submitResponse.getErrors().get(0).toString();
      JPanel errorPanel = constructBrancoInvalidoErrorPanel(declValidationMessage);
      JOptionPane.showMessageDialog(DialogFactory.getDummyFrame(), errorPanel, "Falha na Submissão",
        JOptionPane.WARNING_MESSAGE);
    } else {
      super.handleUnknownCode(submitResponse);
    }

  }

  /**
   * The error text is a list of "number,state" pairs separated by "|", and each pair needs its
   * comma because temp[1] is read. With a pair equal to EMITIDO, "101,<EMITIDO>|102,X" puts 101
   * under emitido and 102 under anulado, since any other state counts as anulado. A heading and
   * its list are added only when that group has entries.
   */
  public JPanel constructGamaInvalidaErrorPanel(String error) {

    JPanel panel = new JPanel(new BorderLayout(5, 15));
    panel.add(SubmitTaxUtils.htmlJLabel(
      "Algumas das faturas-recibo recebidas estão num estado que impossibilita a submissão/preenchimento:",
      true),
      BorderLayout.NORTH);
    String anuladosHtml = "<ul>";
    String emitidosHtml = "<ul>";
    String[] pairs = error.split("\\|");
    boolean hasAnulados = false;
    boolean hasEmitidos = false;
    for (String pair : pairs) {
      String[] temp = pair.split(",");
      String recibo = "<li>" + temp[0] + "</li>";
      if (SIREParameters.EMITIDO.equals(temp[1])) {
        hasEmitidos = true;
        emitidosHtml += recibo;
      } else {
        hasAnulados = true;
        anuladosHtml += recibo;
      }
    }
    anuladosHtml += "</ul>";
    emitidosHtml += "</ul>";

    String html = "<div>";
    if (hasAnulados) {
      html += "<p>Recibos no estado anulado:</p>";
      html += anuladosHtml;
    }

    if (hasEmitidos) {
      html += "<p>Recibos no estado emitido:</p>";
      html += emitidosHtml;
    }
    html += "</div>";

    ScrollableHtmlPane scrollableHtmlPane = new ScrollableHtmlPane();
    scrollableHtmlPane.setEditable(false);
    scrollableHtmlPane.setContentType("text/html");
    StyleSheet css = new StyleSheet();
    // The stylesheet is loaded from the classpath root relative to Util's class loader and is
    // shared by the editor kit and the document.
    css.importStyleSheet(Util.class.getResource("/" + SIREGUIParameters.CUSTOM_ERROR_PANEL_CSS));
    HTMLEditorKit edtKit = new HTMLEditorKit();
    edtKit.setStyleSheet(css);
    scrollableHtmlPane.setEditorKit(edtKit);
    scrollableHtmlPane.setDocument(new HTMLDocument(css));
    scrollableHtmlPane.setText(html);
    scrollableHtmlPane.setBorder(BorderFactory.createLineBorder(Color.black, 0));

    JScrollPane scrollPane = new JScrollPane(scrollableHtmlPane);
    scrollPane.setBorder(null);
    // Setting the unit increment to the block increment makes each scroll-wheel or arrow step move
    // a full block.
    scrollPane.getVerticalScrollBar().setUnitIncrement(scrollPane.getVerticalScrollBar().getBlockIncrement());
    panel.add(scrollPane, BorderLayout.CENTER);
    panel.add(SubmitTaxUtils.htmlJLabel("Falha na submissão", false), BorderLayout.SOUTH);
    return panel;
  }


  /**
   * The error text is a comma-separated list of recibo numbers. ListUtil.toRangeString joins it
   * into one paragraph, and the panel ends there with no footer label.
   */
  public JPanel constructBrancoInvalidoErrorPanel(String error) {

    JPanel panel = new JPanel(new BorderLayout(5, 15));
    panel.add(SubmitTaxUtils.htmlJLabel("Existem faturas-recibo sem preenchimento com número de ordem inferior ao da gama submetida", true),
               BorderLayout.NORTH);

    String[] numerosRecibos = error.split(",");
    String rangeBrancos = ListUtil.toRangeString(Arrays.asList(numerosRecibos), ",");
    String numeros = "<p>";
    numeros += rangeBrancos;
    numeros += "</p>";

    String html = "<div>";
    html += "<p>Faturas-recibo por preencher com número de ordem inferior aos da gama submetida:</p>";
    html += numeros;
    html += "</div>";

    ScrollableHtmlPane scrollableHtmlPane = new ScrollableHtmlPane();
    scrollableHtmlPane.setEditable(false);
    scrollableHtmlPane.setContentType("text/html");
    StyleSheet css = new StyleSheet();
    css.importStyleSheet(Util.class.getResource("/" + SIREGUIParameters.CUSTOM_ERROR_PANEL_CSS));
    HTMLEditorKit edtKit = new HTMLEditorKit();
    edtKit.setStyleSheet(css);
    scrollableHtmlPane.setEditorKit(edtKit);
    scrollableHtmlPane.setDocument(new HTMLDocument(css));
    scrollableHtmlPane.setText(html);
    scrollableHtmlPane.setBorder(BorderFactory.createLineBorder(Color.black, 0));

    JScrollPane scrollPane = new JScrollPane(scrollableHtmlPane);
    scrollPane.setBorder(null);
    scrollPane.getVerticalScrollBar().setUnitIncrement(scrollPane.getVerticalScrollBar().getBlockIncrement());
    panel.add(scrollPane, BorderLayout.CENTER);
    return panel;
  }

  /**
   * Returns the index of the pressed button, or -1 if the dialog is closed. See the constants
   * above.
   */
  protected int showReceiptDialog(SubmitResponse submitResponse) {
    JPanel receiptPanel = dialogs.constructReceiptPanel(submitResponse);
    int option = JOptionPane.showOptionDialog(DialogFactory.getDummyFrame(), receiptPanel, "Dados da submissão",
      JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
      null, new Object[] { "Imprimir", "Fechar" }, "Imprimir");
    return option;
  }

  /**
   * The receipt dialog repeats until "Fechar" is chosen, and printing returns to it. The printed
   * receipt uses the NIF of the first submit user. A null receipt in an OK response throws
   * IllegalArgumentException.
   */
  protected void handleResponseCodeOK(SubmitResponse submitResponse) {
    if (submitResponse.getSubmitReceipt() != null) {
      boolean close = false;
      while (!close) {
        int option = showReceiptDialog(submitResponse);
        close = option == FECHAR_DIALOG;
        // These optional fields are comma-separated recibo numbers, merged by
        // getProcessedOnSubmission.
        String submetidos = submitResponse.getOptionalFields().get("recibosRegistados");
        String duplicados = submitResponse.getOptionalFields().get("recibosDuplicados");
        String actosIsolados = submitResponse.getOptionalFields().get("actosIsolados");
        String anulados = submitResponse.getOptionalFields().get("recibosAnulados");

        if (option == IMPRIMIR_RECEIPT) {
          SubmitUser user = submitResponse.getSubmitReceipt().getUsers().get(0);
          String nifPrestador = user.getNif();
          String date = submitResponse.getSubmitReceipt().getDate().format();

          SIREPrintSubmitReceipt.print(this, nifPrestador, submetidos, date,
                                       duplicados, anulados, actosIsolados);

        } else if (option == FECHAR_DIALOG) {
          SIREModel model = (SIREModel) Session.getCurrentDeclaracao().getDeclaracaoModel();
          List<AnexoModel> recibos = model.getAllAnexosByType(ReciboModel.class);

          // Every recibo whose sub-id is at most a processed number is removed. For example,
          // processed "1.005" becomes 1005 once the dots are stripped, which removes sub-ids 1003
          // and 1005 and keeps 1007. The recibos list is taken before removal, so the getAnexo
          // check skips recibos already removed for an earlier number. Non-numeric values make
          // parseInt throw.
          List<String> processed = getProcessedOnSubmission(submetidos, duplicados, actosIsolados, anulados);
          for (String submit : processed) {
            for (AnexoModel recibo : recibos) {
              int subid = Integer.parseInt(recibo.getFormKey().getSubId());
              int reciboSubmetido = Integer.parseInt(submit.replace(".", ""));
              if (subid <= reciboSubmetido && model.getAnexo(recibo.getFormKey()) != null) {
                model.removeAnexo(recibo.getFormKey());
              }
            }
          }

          model.resetDirty();
          recibos = model.getAllAnexosByType(ReciboModel.class);
          // When no recibo remains, the "Novo" action starts a new file. Otherwise the first
          // remaining recibo and its Quadro1 are selected.
          if (recibos.size() == 0) {
            SIRENewFileAction newFileAction = (SIRENewFileAction) ActionsTaxClientManager.getAction("Novo");
            newFileAction.actionPerformed(null);
          } else {
            Session.getCurrentDeclaracao().setSelectedAnexo(
              Session.getCurrentDeclaracao()
              .getDeclaracaoModel()
              .getAllAnexosByType(
                ReciboModel.class).get(0)
              .getFormKey());
            Session.getCurrentDeclaracao().setSelectedQuadro("Quadro1");
          }
          DeclaracaoModel _declaration = Session.getCurrentDeclaracao()
            .getDeclaracaoModel();
          // With no file path, the declaration is saved to model/gamaActual.xml under the working
          // directory.
          File defaultFile = new File("model" + File.separator
            + "gamaActual.xml");
          _declaration.resetDirty();
          String path = StringUtil.isEmpty(_declaration
            .getDeclaracaoFilePath()) ? defaultFile.getAbsolutePath()
            : _declaration.getDeclaracaoFilePath();
          _declaration.setDeclaracaoFilePath(path);
          // The session NIF and custom catalogs are refreshed from the updated model before the
          // silent save writes it.
          SIREParameters
          .setNIFSessaoAndLoadCustomCatalogs((SIREModel) Session
            .getCurrentDeclaracao()
            .getDeclaracaoModel());
          EnhancedAction saveAction = ActionsTaxClientManager.getAction(SIREParameters.SILENT_SAVE_ACTION);
          saveAction.actionPerformed(null);
        }
      }
    } else {
      throw new IllegalArgumentException("SubmitResponse invalido: Code - OK; Receipt - Null");
    }
  }

  /**
   * The four lists are concatenated in order, and duplicates are kept. For example, "5,6", "", "9"
   * and "" give [5, 6, 9]. An empty list adds nothing.
   */
  private List<String> getProcessedOnSubmission(String submetidos, String duplicados, String actosIsolados, String anulados) {
    List<String> result = new ArrayList<String>();
    String[] blank = new String[0];
    Collections.addAll(result, StringUtil.isEmpty(submetidos) ? blank : submetidos.split(","));
    Collections.addAll(result, StringUtil.isEmpty(duplicados) ? blank : duplicados.split(","));
    Collections.addAll(result, StringUtil.isEmpty(actosIsolados) ? blank : actosIsolados.split(","));
    Collections.addAll(result, StringUtil.isEmpty(anulados) ? blank : anulados.split(","));
    return result;
  }


  /**
   * Returns true at once when the declaration has no unsaved changes. The prompt names the file
   * only when a path is known. A save started here that reports wasCanceled also stops the
   * submission.
   */
  private boolean saveBeforeSubmit() {
    if (Session.getCurrentDeclaracao().getDeclaracaoModel().isDirty()) {
      String messageAsk;
      if (Session.getCurrentDeclaracao().getDeclaracaoModel().getDeclaracaoFilePath() != null) {
        messageAsk = "Quer gravar as alterações efectuadas no ficheiro "
          + Session.getCurrentDeclaracao().getDeclaracaoModel().getDeclaracaoFilePath()
          + " antes de efectuar a submissão?";
      } else {
        messageAsk = "Quer gravar as alterações efectuadas antes de efectuar a submissão?";
      }

      int returnCode = DialogFactory.instance().showConfirmationDialog2(messageAsk);
      // Codes 2 and -1 stop the submission and code 0 saves. Any other code submits without saving.
      if (returnCode == JOptionPane.CANCEL_OPTION || returnCode == JOptionPane.CLOSED_OPTION) {
        return false;
      } else if (returnCode == JOptionPane.YES_OPTION) {
        SIRESilentSaveAction saveFileAction = (SIRESilentSaveAction) ActionsTaxClientManager.getAction(SIREParameters.SILENT_SAVE_ACTION);
        saveFileAction.actionPerformed(null);
        if (saveFileAction.wasCanceled()) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Runs no validation: it only makes sure a non-null result exists. The actual check is done in
   * submit on the model built for submission.
   */
  @Override
  protected void validateDeclaration() {
    ValidationResult validationResult = Session.getDeclaracaoValidator().getDeclarationValidationResult();
    if (validationResult == null) {
      Session.getDeclaracaoValidator().setDeclarationValidationResult(new ValidationResult());
    }
  }

  /**
   * Builds a new model from a new RostoModel and the current declaration's recibos whose trimmed
   * sub-id is among the dialog's chosen sub-ids, in declaration order. It then marks the model as
   * the one to submit.
   */
  private SIREModel getModelToSubmit() {

    List<String> submitables = dialogs.getSubmitables();

    SIREModel modeloASubmeter = new SIREModel();
    modeloASubmeter.addAnexo(new RostoModel(new FormKey(RostoModel.class), true));
    List<AnexoModel> recibos = Session.getCurrentDeclaracao().getDeclaracaoModel().getAllAnexosByType(
      ReciboModel.class);
    for (AnexoModel recibo : recibos) {
      if (submitables.contains(recibo.getFormKey().getSubId().trim())) {
        modeloASubmeter.addAnexo(recibo);
      }
    }

    modeloASubmeter.setModelToSubmit(true);
    return modeloASubmeter;
  }
}
