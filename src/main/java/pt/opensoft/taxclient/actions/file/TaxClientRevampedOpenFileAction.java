package pt.opensoft.taxclient.actions.file;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

import pt.opensoft.swing.DialogFactory;
import pt.opensoft.swing.EnhancedAction;
import pt.opensoft.swing.GUIParameters;
import pt.opensoft.swing.IconFactory;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.persistence.DeclarationReader;
import pt.opensoft.taxclient.util.Session;

/**
 * "Abrir": chooses a declaration file and loads it into the current declaration, which then has
 * that file's path and no unsaved changes. A file that cannot be read is refused with its reason
 * and leaves the declaration as it was. The first annex is selected.
 */
public class TaxClientRevampedOpenFileAction extends EnhancedAction
{
    private static final long serialVersionUID = 1L;

    private File currentDirectory = new File("model");

    public TaxClientRevampedOpenFileAction()
    {
        super("Abrir", IconFactory.getIconSmall(GUIParameters.ICON_ABRIR), IconFactory.getIconBig(GUIParameters.ICON_ABRIR),
                "Abrir uma declaração", KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK));
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (!TaxClientRevampedExitAction.confirmDiscard())
            return;
        File file = chooseFile();
        if (file != null)
            open(file);
    }

    /**
     * The file the user chose, or null.
     */
    private File chooseFile()
    {
        JFileChooser chooser = new JFileChooser(currentDirectory.isDirectory() ? currentDirectory : null);
        chooser.setDialogTitle("Abrir declaração");
        chooser.setFileFilter(new FileNameExtensionFilter("Declarações (*.xml)", "xml"));
        if (chooser.showOpenDialog(DialogFactory.getDummyFrame()) != JFileChooser.APPROVE_OPTION)
            return null;
        currentDirectory = chooser.getCurrentDirectory();
        return chooser.getSelectedFile();
    }

    /**
     * Loads the file into the current declaration; when it cannot, shows the reason.
     */
    private void open(File file)
    {
        DeclaracaoModel model = Session.getCurrentDeclaracao().getDeclaracaoModel();
        try
        {
            // A scratch declaration of the same kind takes the first read, so a file refused half
            // way leaves the current one untouched.
            read(file, model.getClass().getDeclaredConstructor().newInstance());
            model.resetModel();
            read(file, model);
        } catch (Exception ex)
        {
            DialogFactory.instance().showErrorDialog("Não foi possível abrir o ficheiro " + file.getName() + ".\n"
                    + ex.getMessage());
            return;
        }
        model.setDeclaracaoFilePath(file.getAbsolutePath());
        // Showing the annex binds its screens, which may fill defaults: the file is clean after that.
        if (!model.getAnexos().isEmpty())
            Session.getCurrentDeclaracao().setSelectedAnexo(model.getAnexos().get(0).getFormKey());
        model.resetDirty();
    }

    private static void read(File file, DeclaracaoModel model) throws Exception
    {
        Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try
        {
            DeclarationReader.read(reader, model, false, false);
        } finally
        {
            reader.close();
        }
    }
}
