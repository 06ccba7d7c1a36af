package pt.prirotia.sire.v2010.actions.file;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

import pt.prirotia.sire.v2010.gui.SIREApplicationMainFrame;
import pt.prirotia.sire.v2010.gui.SIREGUIParameters;
import pt.opensoft.swing.DialogFactory;
import pt.opensoft.swing.EnhancedAction;
import pt.opensoft.swing.IconFactory;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.persistence.DeclarationWriter;
import pt.opensoft.taxclient.util.Session;

/**
 * "Gravar": writes the declaration to its file, asking for one when it has none; the declaration
 * then has that path and no unsaved changes, and the title shows the path. Missing folders of the
 * path are created. wasCanceled tells whether the last run wrote nothing because the user cancelled
 * the choice of file.
 */
public class SIRESaveFileAction extends EnhancedAction {
	private static final long serialVersionUID = 1L;

	private boolean canceled = false;

	public SIRESaveFileAction() {
		this("Gravar", IconFactory.getIconSmall(SIREGUIParameters.ICON_GRAVAR), IconFactory.getIconBig(SIREGUIParameters.ICON_GRAVAR),
				KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK));
	}

	protected SIRESaveFileAction(String name, Icon smallIcon, Icon bigIcon, KeyStroke accelerator) {
		super(name, smallIcon, bigIcon, accelerator);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		canceled = false;
		DeclaracaoModel model = Session.getCurrentDeclaracao().getDeclaracaoModel();
		String path = model.getDeclaracaoFilePath();
		if (path == null) {
			File chosen = chooseFile();
			if (chosen == null) {
				canceled = true;
				return;
			}
			path = chosen.getAbsolutePath();
		}
		try {
			write(model, new File(path));
		} catch (Exception ex) {
			DialogFactory.instance().showErrorDialog("Não foi possível gravar o ficheiro " + path + ".\n" + ex.getMessage());
			return;
		}
		model.setDeclaracaoFilePath(path);
		model.resetDirty();
		((SIREApplicationMainFrame)Session.getMainFrame()).updateTitle();
	}

	public boolean wasCanceled() {
		return canceled;
	}

	private static void write(DeclaracaoModel model, File file) throws Exception {
		File folder = file.getAbsoluteFile().getParentFile();
		if (folder != null && !folder.isDirectory() && !folder.mkdirs())
			throw new IOException("Não foi possível criar a pasta " + folder);
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			new DeclarationWriter().write(writer, model, null, null, false, false);
		} finally {
			writer.close();
		}
	}

	/**
	 * The file to write, chosen by the user (".xml" added when missing; for an existing file, Sim
	 * replaces it, Não chooses again), or null when cancelled.
	 */
	private static File chooseFile() {
		JFileChooser chooser = new JFileChooser(new File("model").isDirectory() ? new File("model") : null);
		chooser.setDialogTitle("Gravar declaração");
		chooser.setFileFilter(new FileNameExtensionFilter("Declarações (*.xml)", "xml"));
		while (chooser.showSaveDialog(DialogFactory.getDummyFrame()) == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			if (!file.getName().toLowerCase().endsWith(".xml"))
				file = new File(file.getParentFile(), file.getName() + ".xml");
			if (!file.exists())
				return file;
			int answer = DialogFactory.instance().showConfirmationDialog2("O ficheiro " + file.getName()
					+ " já existe. Deseja substituí-lo?");
			if (answer == 0)
				return file;
			if (answer != 1)
				return null;
		}
		return null;
	}
}
