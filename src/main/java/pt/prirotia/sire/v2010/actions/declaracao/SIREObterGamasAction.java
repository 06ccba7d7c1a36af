/*
 * Requests a range of faturas-recibo from a remote service and merges the recibos it returns into
 * the open declaration. The dialogs field is shared: it is registered as the submit dialogs in the
 * constructor, it supplies the user and range size to initSubmitInfo, and it builds the receipt
 * panel. submit shows the first-time dialog and then submitTax, which starts an HTTP thread and
 * polls it with a Swing Timer every 500 ms until it completes, then passes it to showResult. The
 * response handlers show range errors in dialogs, or read the returned declaration, add its
 * recibos, save the activities catalog and trigger a silent save.
 */
package pt.prirotia.sire.v2010.actions.declaracao;

import com.jgoodies.validation.ValidationResult;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import pt.prirotia.sire.v2010.SIREParameters;
import pt.prirotia.sire.v2010.actions.util.SIREObterGamasDialog;
import pt.prirotia.sire.v2010.gui.SIRESubmitAuxDialogs;
import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.opensoft.swing.DialogFactory;
import pt.opensoft.swing.EnhancedAction;
import pt.opensoft.swing.GUIParameters;
import pt.opensoft.swing.IconFactory;
import pt.opensoft.taxclient.actions.ActionsTaxClientManager;
import pt.opensoft.taxclient.actions.util.TaxClientRevampedSubmitInfo;
import pt.opensoft.taxclient.actions.util.pf.PortalTaxClientRevampedSubmitInfo;
import pt.opensoft.taxclient.actions.util.pf.PortalTaxClientRevampedSubmitUser;
import pt.opensoft.taxclient.gui.DeclValidationMessage;
import pt.opensoft.taxclient.gui.SubmitDialog;
import pt.opensoft.taxclient.gui.SubmitResponse;
import pt.opensoft.taxclient.http.SubmitReceipt;
import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.persistence.DeclarationReader;
import pt.opensoft.taxclient.submit.SireSubmitThreadHttpConnection;
import pt.opensoft.taxclient.ui.multi.MultiPurposeDisplayer;
import pt.opensoft.taxclient.ui.validation.WarningDisplayer;
import pt.opensoft.taxclient.util.Session;
import pt.opensoft.taxclient.util.SubmitTaxUtils;
import pt.opensoft.taxclient.util.WebServicesUtil;
import pt.opensoft.text.Base64;
import pt.opensoft.util.StringUtil;

public class SIREObterGamasAction extends SIREPortalSubmitAction {

	/**
	 * With CATALOGS_ROOT these make the catalog path catalogs/Cat_Actividades_<nif>.xml, relative
	 * to the working directory.
	 */
	private static final String CATALOGS_EXT = ".xml";
	private static final String CATALOGS_ROOT = "catalogs";
	/**
	 * Key of the optional response field that holds the zipped, encoded activities catalog.
	 */
	private static final String ACTIVIDADES = "ACTIVIDADES";
	private static final long serialVersionUID = 8454968114288534496L;
	/**
	 * showReceiptDialog always returns this value, so the receipt loop in handleResponseCodeOK
	 * runs once.
	 */
	public static final int FECHAR_DIALOG = 0;
	private SIREObterGamasDialog dialogs = new SIREObterGamasDialog();
	/**
	 * Kept in a field so the anonymous listener can stop its own timer through it once the thread
	 * completes; each submitTax call assigns a new one.
	 */
	private Timer timer;
	private static final int PROGRESS_REFRESH_TIME = 500;

	public SIREObterGamasAction(final Icon icon) {
		// The first three parent arguments are null; F12 with no modifiers triggers the action.
		super(null, null, null, SIREParameters.instance().getAppVersion(),
				"Obter Gama Faturas-Recibo", icon, icon,
				"Obter Gama de Faturas-Recibo", KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
		setSubmitDialogs(dialogs);
	}

	/**
	 * This method is intended to handle what happens when a submition has
	 * warnings, that is, the defaultSubmitResponse from the submit() method of
	 * SubmitTaxUtils has a false code and a non-empty Warnings arraylist.
	 * 
	 * @param submitResponse
	 *            the submitResponse from the submitTax
	 */
	@Override
	protected void handleResponseWithWarnings(final SubmitResponse submitResponse) {
		// A missing or empty validation result takes the warnings path; otherwise only the
		// validation messages are shown.
		if (submitResponse.getValidationResult() == null
				|| submitResponse.getValidationResult().isEmpty()) {
			if (submitResponse.getWarnings() == null
					|| submitResponse.getWarnings().isEmpty()) {
				// A NOK code with neither warnings nor validation messages is treated as an
				// illegal state.
				throw new IllegalStateException(
						"Code is NOK, but list of Warnings are null");
			} else {
				final SubmitDialog dialog = SIRESubmitAuxDialogs
						.getWarningSubmitDialog(JOptionPane
								.getFrameForComponent(DialogFactory
										.getDummyFrame()), submitResponse
								.getWarnings());
				dialog.setVisible(true);
				// 2: the user chose to submit anyway
				if (dialog.getActionPerfomed() == SIRESubmitAuxDialogs.CONTINUAR) {
					try {
						// Sending again with checkWarnings false puts CheckWarnings=false in the
						// request.
						submitTax(false);
					} catch (Exception e) {
						// The checked exception is wrapped, and only its toString text is kept.
						throw new IllegalStateException(e.toString());
					}
				}
			}
		} else {
			// A non-empty validation result without messages shows nothing.
			if (submitResponse.getValidationResult().hasMessages()) {
				final MultiPurposeDisplayer multiPurposeDisplayer = Session
						.getMainFrame().getMultiPurposeDisplayer();
				final WarningDisplayer warningDisplayer = multiPurposeDisplayer
						.getWarningDisplayer();
				warningDisplayer.fillWarningsList(submitResponse
						.getValidationResult());
				multiPurposeDisplayer.showWarningDisplayer();
			}
		}
	}

	/**
	 * Gets the URL of the SIRE to which the information should be submitted.
	 * The URL is obtained from the SIREParameters Class, according to a
	 * property key
	 * 
	 * @return a <code>String</code> representing the API URL.
	 */
	@Override
	public String getSubmitUrl() {
		return SIREParameters.instance().getUrlObterGama();
	}

	/**
	 * Performs the Tax Submition to Portal Fazenda
	 * 
	 * @throws Exception
	 *             when the submit fails.
	 */
	@Override
	protected void submit(final boolean firstTime) throws Exception {
		try {
			// If the first-time dialog throws InterruptedException, nothing is sent; otherwise the
			// request goes out with warnings checked.
			getSubmitDialog().getFirstTimeDialog(firstTime);
		} catch (InterruptedException e) {
			return;
		}
		submitTax(true);
	}

	@Override
	protected Object[] getRedirectParameters(
			final SubmitResponse submitResponse) {
		// The receipt's declId is the only redirect parameter; with no response or no receipt, an
		// empty array is returned.
		if (submitResponse != null
				&& submitResponse.getSubmitReceipt() != null) {
			final SubmitReceipt receipt = submitResponse.getSubmitReceipt();
			return new Object[] { receipt.getDeclId() };
		} else {
			return new Object[0];
		}
	}

	@Override
	protected TaxClientRevampedSubmitInfo initSubmitInfo() throws Exception {
		final TaxClientRevampedSubmitInfo submitInfo = super.initSubmitInfo();

		// The user's NifA is sent twice, as Nif and as nifPrestadorServico; the cast fails with
		// ClassCastException if dialogs returns another user type.
		submitInfo.addOptionalField("UserType", "NIFA");
		final PortalTaxClientRevampedSubmitUser user = (PortalTaxClientRevampedSubmitUser) dialogs
				.getSubmitUser();
		submitInfo.addOptionalField("Nif", user.getNifA());
		submitInfo.addOptionalField("Password", user.getPasswordA());

		submitInfo.addOptionalField("ValidateOnly", "false");

		submitInfo.addOptionalField("nifPrestadorServico", user.getNifA());
		// TotalGama carries the number of recibos per range that was entered in the dialog.
		submitInfo.addOptionalField("TotalGama", dialogs.getNumRecibosPorGama());

		submitInfo.addOptionalField("Version", SIREParameters.instance()
				.getAppVersion());

		return submitInfo;
	}

	/**
	 * Method with the purpose of sending the declaration through a HTTP tunnel
	 * to the Portal Fazenda IS platform. This method receives a boolean
	 * checkWarnings that indicates if validations should be done and displays a
	 * waiting window while communicating
	 * 
	 * @param checkWarnings
	 *            <code>boolean</code> that indicates if validations should be
	 *            done
	 * @throws Exception
	 *             when the submit fails.
	 */
	@Override
	protected void submitTax(final boolean checkWarnings) throws Exception {

		final String url = getSubmitUrl();
		// The info built by initSubmitInfo must be a PortalTaxClientRevampedSubmitInfo, or this
		// cast throws.
		final PortalTaxClientRevampedSubmitInfo tcrsi = (PortalTaxClientRevampedSubmitInfo) initSubmitInfo();
		tcrsi.setAppVersion(this.getAppVersion());
		tcrsi.setCheckWarnings(checkWarnings);
		// The flag is set on the object and also sent as the CheckWarnings text field, "true" or
		// "false".
		tcrsi.addOptionalField("CheckWarnings", String.valueOf(checkWarnings));

		// isProduction is passed as true, so this path always shows the non-test title; the dialog
		// is non-modal, so setVisible returns at once and the thread can be started.
		final JDialog dialog = getSubmitDialog(statusCommunication_L, true);

		dialog.setVisible(true);
		DialogFactory.instance().showWaitCursor();

		final SireSubmitThreadHttpConnection submitTaxThread = new SireSubmitThreadHttpConnection(
				url, tcrsi);
		// The HTTP call runs on this thread; submitTax returns once the timer starts, and the
		// result is handled later on the Swing event thread.
		submitTaxThread.start();

		// Each tick runs on the event thread. While the thread runs, its status text is copied to
		// the label; once it completes, the action is re-enabled, the wait cursor removed, the
		// timer stopped and the dialog hidden before showResult runs.
		timer = new Timer(PROGRESS_REFRESH_TIME, new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				if (submitTaxThread.isCompleted()) {
					setEnabled(true);
					DialogFactory.instance().dismissWaitCursor();
					timer.stop();

					dialog.setVisible(false);

					showResult(submitTaxThread);

				} else {
					statusCommunication_L.setText(submitTaxThread
							.getStatusDescr());
				}
			}
		});
		timer.start();

		// The action stays disabled until the listener sees completion, so it cannot be triggered
		// again while the request is running.
		setEnabled(false);
	}

	public static JDialog getSubmitDialog(final JLabel descriptiveLabel,
			final boolean isProduction) {
		// Two rows with a 20 px gap: the animated icon above and the status label below.
		final JPanel panel = new JPanel(new GridLayout(2, 1, 0, 20));
		panel
				.add(new JLabel(IconFactory
						.getIconBig(GUIParameters.ICON_SUBMETER_ANIMACAO)));

		descriptiveLabel.setText("Comunicando com o servidor...");
		descriptiveLabel.setHorizontalAlignment(SwingConstants.CENTER);

		panel.add(descriptiveLabel);

		// An empty options array gives the pane no buttons; with DO_NOTHING_ON_CLOSE, only
		// setVisible(false) from the timer listener closes the dialog.
		final JOptionPane optionPane = new JOptionPane(panel,

		JOptionPane.PLAIN_MESSAGE,

		JOptionPane.YES_NO_OPTION,

		null, new Object[0], null);

		final JDialog dialog = optionPane.createDialog(DialogFactory
				.getDummyFrame(), "");

		final String title = isProduction ? "A obter gama ..."
				: "A obter gama (testes) ...";

		dialog.setTitle(title);
		dialog.setModal(false);
		dialog
				.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		return dialog;
	}

	/**
	 * This method is intended to handle what happens when an unknown type of
	 * error with SubmitTax occurs.
	 * 
	 * @param submitResponse
	 *            the submitResponse from the submitTax
	 */
	@Override
	protected void handleUnknownCode(final SubmitResponse submitResponse) {
		JPanel panelDefaultException;

		// For the three range error codes, only the text of the first error is shown; getErrors()
		// must hold at least one entry.
		if (submitResponse.getErrorCode() == SIREParameters.OBTER_GAMAS_MAX_AVAILABLE_OVERFLOW
				|| submitResponse.getErrorCode() == SIREParameters.OBTER_GAMAS_MAX_OVERFLOW
				|| submitResponse.getErrorCode() == SIREParameters.OBTER_GAMAS_OBTER_ZERO) {
			final ArrayList<String> errorTempList = new ArrayList<String>(1);
			errorTempList.add(submitResponse.getErrors().get(0).toString());
			panelDefaultException = constructErrorsPanel(
					"Ocorreu um erro na obtenção da gama de faturas-recibo.",
					errorTempList);
			JOptionPane
					.showMessageDialog(DialogFactory.getDummyFrame(),
							panelDefaultException,
							"Falha na obtenção da gama de faturas-recibo",
							JOptionPane.ERROR_MESSAGE);
			// Versao nao compativel
		} else if (submitResponse.getErrorCode() == SIREParameters.INVALID_VERSION) {
			// An incompatible version shows the first error under its own title.
			final ArrayList<String> errorTempList = new ArrayList<String>(1);
			errorTempList.add(submitResponse.getErrors().get(0).toString());
			panelDefaultException = constructErrorsPanel(
					"Incompatibilidade de versões", errorTempList);
			JOptionPane
					.showMessageDialog(DialogFactory.getDummyFrame(),
							panelDefaultException,
							"Falha na obtenção da gama de faturas-recibo",
							JOptionPane.ERROR_MESSAGE);
		} else if (submitResponse.getErrorCode() == 90
				&& submitResponse.getValidationResult().hasMessages()) {
			// For code 90 with messages, the first message is cast to DeclValidationMessage and
			// its code is converted with StringUtil.toHtml before display.
			final DeclValidationMessage declValidationMessage = (DeclValidationMessage) submitResponse
					.getValidationResult().getMessages().get(0);
			final ArrayList<String> errorTempList = new ArrayList<String>(1);
			errorTempList.add(StringUtil.toHtml(declValidationMessage
					.get_code()));

			panelDefaultException = constructErrorsPanel(
					"Ocorreu um erro na obtenção da gama de faturas-recibo",
					errorTempList);

			JOptionPane
					.showMessageDialog(DialogFactory.getDummyFrame(),
							panelDefaultException,
							"Falha na obtenção da gama de faturas-recibo",
							JOptionPane.ERROR_MESSAGE);
		} else {
			// Any other code is handled by the parent class.
			super.handleUnknownCode(submitResponse);
		}
	}

	/**
	 * Lays out the title at the top, the errors in the centre, each prefixed with indentation and
	 * a dash, and a fixed failure line at the bottom; a null list leaves only the title and the
	 * footer.
	 */
	public static JPanel constructErrorsPanel(final String msgTitle,
			final List errors) {

		final JPanel panel = new JPanel(new BorderLayout(5, 15));

		panel.add(SubmitTaxUtils.htmlJLabel(msgTitle, true), BorderLayout.NORTH);
		if (errors != null) {
			for (Object error : errors) {
				panel.add(SubmitTaxUtils.htmlJLabel("&nbsp;&nbsp;&nbsp;-&nbsp;"
						+ error.toString(), false), BorderLayout.CENTER);
			}
		}

		panel.add(SubmitTaxUtils
				.htmlJLabel("Falha na obtenção da gama de faturas-recibo",
						false), BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Empty override: declaration validation errors cause no action in this class.
	 */
	@Override
	protected void handleDeclaracaoValidationErrors(
			ValidationResult validationResult) {
	}

	/**
	 * The receipt dialog is modal; after it closes, FECHAR_DIALOG is always returned.
	 */
	@Override
	protected int showReceiptDialog(final SubmitResponse submitResponse) {
		// Abre uma caixa de diálogo com os dados do pedido de gama

		final JPanel receiptPanel = dialogs.constructReceiptPanel(submitResponse);

		JOptionPane.showMessageDialog(DialogFactory.getDummyFrame(),
				receiptPanel, "Dados do pedido de gama",
				JOptionPane.PLAIN_MESSAGE, null);
		return FECHAR_DIALOG;
	}

	/**
	 * Handles with what happens when the code of the response from
	 * SubmitTaxUtils.submitTax is true. Shows a new Dialog, for the user to
	 * check the submit.
	 * 
	 * @param submitResponse
	 *            the <code>DeclarationSubmitResponse</code> received when the
	 *            code of this object is true.
	 */
	@Override
	protected void handleResponseCodeOK(final SubmitResponse submitResponse) {
		// A response with an OK code but no receipt is rejected with IllegalArgumentException.
		if (submitResponse.getSubmitReceipt() != null) {
			// Recebe a(s) gama(s), adiciona ao(s) atual(ais)
			// e guarda o catalogo de actividades.
			final String decl = Base64.decode(submitResponse
					.getOptionalFields().get("decl"));
			// ok stays true only if no returned recibo's key already exists; it controls adding,
			// saving and selecting.
			boolean ok = true;
			final SIREModel modeloActual = (SIREModel) Session
					.getCurrentDeclaracao().getDeclaracaoModel();
			try {
				// The response is read into a separate model, so conflicts are checked before the
				// open declaration is changed.
				final SIREModel modeloNovo = new SIREModel();
				DeclarationReader.read(new StringReader(decl), modeloNovo,
						true, true);
				final List<AnexoModel> recibosNovos = modeloNovo
						.getAllAnexosByType(ReciboModel.class);
				// Every recibo is checked before any is added; a key already in the open
				// declaration clears ok, and then none is added, saved or selected.
				for (AnexoModel novoRecibo : recibosNovos) {
					if (modeloActual.getAnexo(novoRecibo.getFormKey()) != null) {
						ok = false;
						JOptionPane
								.showMessageDialog(
										DialogFactory.getDummyFrame(),
										"<html>Gama recebida contém faturas-recibo já existentes!<br> As faturas-recibo NÃO serão consideradas</html>",
										"Erro", JOptionPane.ERROR_MESSAGE);
						break;
					}
				}
				// Example: the range holds recibos 5, 6 and 7 and the open declaration already has
				// 6; ok is false, so none of the three is added.
				for (int i = 0; ok && i < recibosNovos.size(); i++) {
					modeloActual.addAnexo(recibosNovos.get(i));
				}
				// After a conflict, close starts true and the loop is skipped, so no catalog is
				// written and no save happens.
				boolean close = !ok;

				while (!close) {
					final int option = showReceiptDialog(submitResponse);
					close = option == FECHAR_DIALOG;
					// get the session nif to save the actividades catalog on
					// catalogs/Cat_Actividades_<nifSessao>.xml
					if (close) {
						final DeclaracaoModel _declaration = Session
								.getCurrentDeclaracao().getDeclaracaoModel();
						final File defaultFile = new File("model"
								+ File.separator + "gamaActual.xml");
						String path = null;
						// Only when the declaration has no file path: model/gamaActual.xml is used
						// if it does not exist yet; if it exists, the path is set to null.
						if (StringUtil.isEmpty(_declaration
								.getDeclaracaoFilePath())) {
							if (defaultFile.exists()) {
								path = null;
							} else {
								path = defaultFile.getAbsolutePath();
							}
							_declaration.setDeclaracaoFilePath(path);
						}

						final String nifSessao = SIREParameters
								.getNIFSessaoFromDeclaracaoModel((SIREModel) _declaration);
						// The catalog file is written before setNIFSessaoAndLoadCustomCatalogs is
						// called with the same declaration.
						saveActividadesCatalog(submitResponse, nifSessao);

						SIREParameters
								.setNIFSessaoAndLoadCustomCatalogs((SIREModel) _declaration);

						final EnhancedAction saveAction = ActionsTaxClientManager
								.getAction(SIREParameters.SILENT_SAVE_ACTION);
						// The silent save action is invoked directly, with a null event.
						saveAction.actionPerformed(null);

					}
				}

				// The first recibo of the range received is selected.
				if (ok) {
					// The dirty flag is cleared after the silent save; an empty range would fail
					// at get(0), and the catch turns that into "Resposta inválida".
					Session.getCurrentDeclaracao().getDeclaracaoModel()
							.resetDirty();
					Session.getCurrentDeclaracao().setSelectedAnexo(
							recibosNovos.get(0).getFormKey());
					Session.getCurrentDeclaracao().setSelectedQuadro(
							"Quadro1");
				}
			} catch (Exception e) {
				// Any failure while parsing, saving or selecting is printed and rethrown as a
				// generic IllegalArgumentException.
				e.printStackTrace();
				throw new IllegalArgumentException("Resposta inválida");
			}
		} else {
			throw new IllegalArgumentException(
					"SubmitResponse invalido: Code - OK; Receipt - Null");
		}
	}

	/**
	 * transform catalog's String into a file
	 * 
	 * @param submitResponse
	 * @param nifSessao
	 * @throws IOException
	 */
	private void saveActividadesCatalog(SubmitResponse submitResponse, String nifSessao) throws IOException {
		FileOutputStream fos = null;
		try {
			// WebServicesUtil decodes the field; the text is later written with getBytes(), which
			// uses the platform default charset.
			final String actividades_catalog = WebServicesUtil.getZipDecodedData(submitResponse
					.getOptionalFields().get(ACTIVIDADES));

			// the actividades catalog is returned and has to be / will be saved
			// here -> root_dir/catalogs/Cat_Actividades_NIFSessao.xml
			File dir = new File(CATALOGS_ROOT);
			if (!dir.exists()) {
				// mkdir creates one directory level and its result is not checked; if the
				// directory is still missing, FileOutputStream throws an IOException, which is
				// caught below.
				dir.mkdir();
			}
			fos = new FileOutputStream(CATALOGS_ROOT + File.separator
					+ "Cat_Actividades" + "_" + nifSessao
					+ CATALOGS_EXT);
			fos.write(actividades_catalog.getBytes());
			fos.flush();
			// The stream is closed here and again in finally, and a second close on
			// FileOutputStream has no effect. An IOException shows a dialog and returns normally,
			// so the caller continues loading catalogs and saving.
			fos.close();

		} catch (IOException exception) {
			JOptionPane
					.showMessageDialog(
							DialogFactory.getDummyFrame(),
							"<html>Ocorreu um erro com a recepção da resposta ao pedido de gama</html>",
							"Erro", JOptionPane.ERROR_MESSAGE);
			return;
		} finally {
			if (fos != null) {
				fos.close();
			}

		}
	}

	@Override
	protected void validateDeclaration() {
		// No validation runs here; the method only makes sure the validator holds a non-null
		// result, an empty ValidationResult when none was set.
		final ValidationResult validationResult = Session.getDeclaracaoValidator()
				.getDeclarationValidationResult();

		if (validationResult == null) {
			Session.getDeclaracaoValidator().setDeclarationValidationResult(
					new ValidationResult());
		}
	}
}
