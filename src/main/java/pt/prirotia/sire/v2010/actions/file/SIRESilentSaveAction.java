package pt.prirotia.sire.v2010.actions.file;

/**
 * "Gravar Background": the save the program runs by itself after obtaining or submitting receipt
 * ranges. It writes to the declaration's path (e.g. model/gamaActual.xml, creating the folder)
 * without asking; only a declaration without a path makes it ask for a file, and wasCanceled
 * reports a cancel there. It has no icon or key, as no menu shows it.
 */
public class SIRESilentSaveAction extends SIRESaveFileAction {
	private static final long serialVersionUID = 1L;

	public SIRESilentSaveAction() {
		super("Gravar Background", null, null, null);
	}
}
