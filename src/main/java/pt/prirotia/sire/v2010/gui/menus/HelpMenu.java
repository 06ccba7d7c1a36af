/*
 * Builds the Ajuda menu. The constructor fetches three actions by key from
 * ActionsTaxClientManager, one key taken from SIREParameters. addActionsToMenu then lays them out
 * as fill-in help, a separator, then about and version data.
 */
package pt.prirotia.sire.v2010.gui.menus;

import javax.swing.JMenu;
import javax.swing.JSeparator;

import pt.prirotia.sire.v2010.SIREParameters;
import pt.opensoft.swing.EnhancedAction;
import pt.opensoft.swing.EnhancedMenuItem;
import pt.opensoft.taxclient.actions.ActionsTaxClientManager;

public class HelpMenu extends JMenu
{
    protected EnhancedAction ajudaPreenchimentoAction;
    protected EnhancedAction aboutAction;
    protected EnhancedAction dadosVersaoAction;

    public HelpMenu()
    {
        super("Ajuda");
        setMnemonic('a');

        ajudaPreenchimentoAction = ActionsTaxClientManager.getAction("AjudaPreenchimento");
        aboutAction = ActionsTaxClientManager.getAction("AcercaDe");
        dadosVersaoAction = ActionsTaxClientManager.getAction(SIREParameters.DADOS_VERSAO);

        // Runs after all three lookups so no field is still unset when its item is created.
        addActionsToMenu();
    }

    protected void addActionsToMenu()
    {
        add(new EnhancedMenuItem(ajudaPreenchimentoAction));
        add(new JSeparator());
        add(new EnhancedMenuItem(aboutAction));
        add(new EnhancedMenuItem(dadosVersaoAction));

    }

}
