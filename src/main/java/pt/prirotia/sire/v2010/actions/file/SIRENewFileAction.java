/*
 * Resets the current declaration, in place, to a new one holding only a Rosto. It offers to save
 * pending changes first and stops if the user declines to go on. It then clears the session NIF,
 * reloads the activities catalog, selects the Rosto and refreshes the window.
 */
package pt.prirotia.sire.v2010.actions.file;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import pt.prirotia.sire.v2010.SIREParameters;
import pt.prirotia.sire.v2010.gui.SIREApplicationMainFrame;
import pt.prirotia.sire.v2010.gui.SIREGUIParameters;
import pt.prirotia.sire.v2010.model.rosto.RostoModel;
import pt.prirotia.sire.v2010.util.SIRECommonParametersLoader;
import pt.opensoft.swing.EnhancedAction;
import pt.opensoft.swing.IconFactory;
import pt.opensoft.taxclient.actions.file.TaxClientRevampedExitAction;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.util.Session;

/**
 * "Novo": turns the current declaration (the same object) into a new one holding only the Rosto,
 * with no file and no NIF of session, after offering to save unsaved changes.
 */
public class SIRENewFileAction extends EnhancedAction {
	private static final long serialVersionUID = 1L;

	public SIRENewFileAction() {
		super("Novo", IconFactory.getIconSmall(SIREGUIParameters.ICON_NOVO), IconFactory.getIconBig(SIREGUIParameters.ICON_NOVO),
				"Nova declaração", KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// When confirmDiscard returns false, nothing is changed and the current declaration stays
		// as it is.
		if (!TaxClientRevampedExitAction.confirmDiscard())
			return;
		DeclaracaoModel model = Session.getCurrentDeclaracao().getDeclaracaoModel();
		model.resetModel();
		FormKey rosto = new FormKey(RostoModel.class);
		model.addAnexo(new RostoModel(rosto, true));
		// With no path, the next Gravar run of SIRESaveFileAction asks for a file instead of
		// overwriting the old one.
		model.setDeclaracaoFilePath(null);
		// This is the last of the model steps, so the new declaration starts with nothing to save.
		model.resetDirty();

		Session.setParameter(SIREParameters.NIF_SESSAO_PARAMETER, null);
		// This runs after the NIF is cleared, so the catalog is reloaded for a session without a
		// NIF.
		SIRECommonParametersLoader.loadActividades();

		// In SIREApplicationMainFrame, this selection reaches selectedAnexoChanged, which shows
		// the Rosto's quadros.
		Session.getCurrentDeclaracao().setSelectedAnexo(rosto);
		Session.getMainFrame().getMultiPurposeDisplayer().hideMultiPurposeDisplayer();
		((SIREApplicationMainFrame)Session.getMainFrame()).updateTitle();
	}
}
