/*
 * Sets up the tax-client application for this program by overriding the hooks of
 * TaxClientRevampedInitializer. bootstrap prepares report lookup, catalogs, error texts and the
 * default locale. The create methods build the declaration model, its validator, a navigation tree
 * rooted at the application name, and the main frame that takes both models. The last two hooks
 * register the menu and toolbar actions under string keys and install the Swing look and feel. All
 * settings come from SIREParameters, so its static instance has to be loaded before any of these
 * hooks read it.
 */
package pt.prirotia.sire.v2010;

import com.jgoodies.plaf.plastic.PlasticXPLookAndFeel;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import pt.prirotia.sire.v2010.actions.declaracao.SIREObterGamasAction;
import pt.prirotia.sire.v2010.actions.declaracao.SIRESubmitAction;
import pt.prirotia.sire.v2010.actions.file.SIRENewFileAction;
import pt.prirotia.sire.v2010.actions.file.SIREOpenFileAction;
import pt.prirotia.sire.v2010.actions.file.SIRESaveFileAction;
import pt.prirotia.sire.v2010.actions.file.SIRESilentSaveAction;
import pt.prirotia.sire.v2010.actions.help.SIREAboutAction;
import pt.prirotia.sire.v2010.actions.help.SIREDadosVersaoAction;
import pt.prirotia.sire.v2010.actions.print.SIREPrintAction;
import pt.prirotia.sire.v2010.gui.SIREApplicationMainFrame;
import pt.prirotia.sire.v2010.gui.SIREGUIParameters;
import pt.prirotia.sire.v2010.model.rosto.RostoModel;
import pt.prirotia.sire.v2010.util.DeclaracaoModelInitializer;
import pt.prirotia.sire.v2010.util.SIRECommonParametersLoader;
import pt.prirotia.sire.v2010.util.SIREErrorsParameters;
import pt.prirotia.sire.v2010.validator.SIREValidator;
import pt.opensoft.io.FileResourceFactory;
import pt.opensoft.io.ResourceLoader;
import pt.opensoft.swing.IconFactory;
import pt.opensoft.swing.plaf.pf.PFLookAndFeel;
import pt.opensoft.taxclient.TaxClientRevampedInitializer;
import pt.opensoft.taxclient.actions.ActionsTaxClientManager;
import pt.opensoft.taxclient.actions.help.TaxClientRevampedHelpPreenchimentoAction;
import pt.opensoft.taxclient.actions.util.ShowGenericPageAction;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.model.DeclaracaoModelValidator;
import pt.opensoft.taxclient.model.NavigationModel;
import pt.opensoft.taxclient.ui.MainFrame;
import pt.opensoft.taxclient.ui.layout.impl.SIREReciboTreeNode;
import pt.opensoft.taxclient.ui.layout.impl.SireNavigationModel;
import pt.opensoft.taxclient.ui.navigation.impl.tree.AnexoTreeNode;
import pt.opensoft.taxclient.ui.validation.ErrorValidationRenderer;

@SuppressWarnings("deprecation")
public class SIREInitializer extends TaxClientRevampedInitializer {
    
    @Override
    protected void bootstrap() {
        // Registers two directories as sources for report resources, one under "resources/" and
        // one relative to the working directory.
        ResourceLoader.addResourceFactory(new FileResourceFactory("resources/reports/"));
        ResourceLoader.addResourceFactory(new FileResourceFactory("reports/"));
        
        SIRECommonParametersLoader.loadCatalogsAndParameters();
        // Gives the validation error renderer the program's own error texts.
        ErrorValidationRenderer.setParameters(SIREErrorsParameters.instance);
        // The program's language ("default.locale", e.g. pt_PT) formats its numbers and dates.
        String[] locale = SIREParameters.instance().getDefaultLocaleName().split("_");
        // Splitting "pt_PT" gives ["pt", "PT"] and Locale("pt", "PT"); a name with no underscore,
        // such as "pt", gives a single element and an empty country.
        Locale.setDefault(new Locale(locale[0], locale.length > 1 ? locale[1] : ""));
    }
    
    @Override
    protected MainFrame createMainFrame(DeclaracaoModel a_declaracaoModel, NavigationModel a_navigationModel) {
        return new SIREApplicationMainFrame(a_declaracaoModel, a_navigationModel);
    }
    
    @Override
    protected DeclaracaoModel createDeclaracaoModel() {
        return DeclaracaoModelInitializer.init();
    }
    
    @Override
    protected NavigationModel createNavigationModel(DeclaracaoModel a_declaracaoModel) {
        // The tree root is labelled with APP_NAME and gets exactly one child, the node for the
        // Rosto annex taken from the declaration model.
        SIREReciboTreeNode root = new SIREReciboTreeNode(getApplicationName());
        root.add(new AnexoTreeNode(a_declaracaoModel.getAnexo(RostoModel.class)));
        
        return new SireNavigationModel(root);
    }
    
    @Override
    protected String getApplicationName() {
        return SIREParameters.APP_NAME;
    }
    
    @Override
    protected DeclaracaoModelValidator createDeclaracaoModelValidator() {
        return new SIREValidator();
    }
    
    @Override
    protected void registerDefaultTaxClientActions() {
        // The base class registers its default actions first; the SIRE actions below are added
        // afterwards.
        super.registerDefaultTaxClientActions();
        ActionsTaxClientManager.registerAction("Novo", new SIRENewFileAction());
        ActionsTaxClientManager.registerAction("Abrir", new SIREOpenFileAction());
        ActionsTaxClientManager.registerAction("Gravar", new SIRESaveFileAction());
        ActionsTaxClientManager.registerAction("AjudaPreenchimento",
                new TaxClientRevampedHelpPreenchimentoAction());
        // The action key and the page it shows both come from getInfoPanelName, which always
        // returns "Info".
        ActionsTaxClientManager.registerAction(SIREParameters.instance().getInfoPanelName(), new ShowGenericPageAction(
                SIREParameters.instance().getInfoPanelName(), SIREGUIParameters.ICON_AJUDA));
        
        SIRESubmitAction subAction = new SIRESubmitAction();
        ActionsTaxClientManager.registerAction("Submeter", subAction);
        
        ActionsTaxClientManager.registerAction("AcercaDe", new SIREAboutAction(SIREParameters.instance()
                .getAppName()));
        
        ActionsTaxClientManager.registerAction(SIREParameters.DADOS_VERSAO, new SIREDadosVersaoAction(SIREParameters
                .instance().getAppName()));
        
        ActionsTaxClientManager.registerAction("Imprimir", new SIREPrintAction());
        
        // The action gets the large version of its icon, unlike the other actions registered here.
        ActionsTaxClientManager.registerAction(SIREParameters.OBTER_GAMAS_ACTION, new SIREObterGamasAction(IconFactory.getIconBig(
                SIREGUIParameters.ICON_OBTER_GAMAS)));
        
        ActionsTaxClientManager.registerAction(SIREParameters.SILENT_SAVE_ACTION, new SIRESilentSaveAction());
    }
    
    @Override
    protected void initLookAndFeel(Component a_parent) throws UnsupportedLookAndFeelException, InterruptedException,
            InvocationTargetException {
        // The Plastic XP options are static settings, so they are set before the look and feel is
        // installed.
        PlasticXPLookAndFeel.setHighContrastFocusColorsEnabled(true);
        PlasticXPLookAndFeel.setTabStyle("metal");
        
        PFLookAndFeel pfLookAndFeel = new PFLookAndFeel();
        
        UIManager.setLookAndFeel(pfLookAndFeel);
    }
}
