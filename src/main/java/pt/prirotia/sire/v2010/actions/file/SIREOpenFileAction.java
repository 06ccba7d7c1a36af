/*
 * Opens a saved declaration through the inherited open action, then rejects it if two receipt
 * annexes carry the same receipt number. When the check passes, the window title shows the opened
 * file path, except when running as an applet. When it throws, an error dialog shows the message
 * and the action registered as "Novo" replaces the loaded declaration with a blank one. Custom
 * catalogs are then loaded in both cases, from the model read right after opening.
 */
package pt.prirotia.sire.v2010.actions.file;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import pt.prirotia.sire.v2010.SIREParameters;
import pt.prirotia.sire.v2010.gui.SIREApplicationMainFrame;
import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.Quadro1;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.opensoft.msg.ValidateException;
import pt.opensoft.swing.DialogFactory;
import pt.opensoft.taxclient.actions.ActionsTaxClientManager;
import pt.opensoft.taxclient.actions.file.TaxClientRevampedOpenFileAction;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.util.Session;

public class SIREOpenFileAction extends TaxClientRevampedOpenFileAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		// Read after super.actionPerformed so this is the declaration just opened; the same
		// reference reaches setNIFSessaoAndLoadCustomCatalogs even when the catch below has put a
		// new declaration in the session.
		final SIREModel currentDeclaracaoModel = (SIREModel) Session.getCurrentDeclaracao().getDeclaracaoModel();
		try {
			validateDecl(currentDeclaracaoModel);
			SIREApplicationMainFrame mainframe = (SIREApplicationMainFrame) Session.getMainFrame();
			if (Session.getCurrentDeclaracao().getDeclaracaoModel().getDeclaracaoFilePath() != null
				&& !Session.isApplet()
				&& mainframe.getApp() != null) {
				mainframe.getApp().setTitle(getAppTitle() + " - " + Session.getCurrentDeclaracao().getDeclaracaoModel().getDeclaracaoFilePath());
			}
		} catch (RuntimeException ex) {
			// Any runtime failure in the block lands here, including a ClassCastException from the
			// frame cast, not only a repeated receipt number.
			DialogFactory.instance().showErrorDialog(ex.getMessage());
			((SIRENewFileAction) ActionsTaxClientManager.getAction("Novo")).actionPerformed(null);
		}
		SIREParameters.setNIFSessaoAndLoadCustomCatalogs(currentDeclaracaoModel);
	}

	/**
	 * Keeps the numbers seen so far and throws at the first repeat; with receipts numbered 5, 7, 5
	 * the third fails and the message names 5. validateDecl declares no checked exceptions, so
	 * ValidateException is unchecked.
	 */
	private void validateDecl(final SIREModel currentDeclaracaoModel) {
		final List<FormKey> keys = currentDeclaracaoModel.getAllAnexosByType("Recibo");
		final List<Long> nrecibo = new ArrayList<Long>();
		for (FormKey key : keys) {
			ReciboModel reciboModel = ((ReciboModel) currentDeclaracaoModel.getAnexo(key));
			final Quadro1 quadro1 = reciboModel.getQuadro1();
			if (nrecibo.contains(quadro1.getNumRecibo())) {
				throw new ValidateException(
					"O número da fatura-recibo existente no ficheiro (" + quadro1.getNumRecibo() + ") encontra-se repetido.");
			}
			nrecibo.add(quadro1.getNumRecibo());
		}
	}

	private String getAppTitle() {
		return "Faturas-Recibo";
	}
}
