/*
 * Builds the Swing functions menu. The constructor looks up the validate, simulate and submit
 * actions by name from ActionsTaxClientManager, then addActionsToMenu wraps each present action in
 * a menu item. The getters return the same action objects the menu items use. substituirAction is
 * never assigned in this class.
 */
package pt.prirotia.sire.v2010.gui.menus;

import javax.swing.JMenu;

import pt.opensoft.swing.EnhancedAction;
import pt.opensoft.swing.EnhancedMenuItem;
import pt.opensoft.taxclient.actions.ActionsTaxClientManager;

public class FuncoesMenu extends JMenu
{
    protected EnhancedAction validateAction;
    protected EnhancedAction simulateAction;
    protected EnhancedAction submitAction;
    protected EnhancedAction substituirAction;

    public FuncoesMenu()
    {
        super("Funções");
        setMnemonic('u');

        validateAction = ActionsTaxClientManager.getAction("Validar");
        simulateAction = ActionsTaxClientManager.getAction("Simular");
        submitAction = ActionsTaxClientManager.getAction("Submeter");

        // Called last so the fields are filled before items are built; a subclass overriding
        // addActionsToMenu runs it before that subclass's own field initializers.
        addActionsToMenu();
    }


    protected void addActionsToMenu()
    {
        // Validate is added unconditionally; the other actions are skipped when their lookup gave
        // null.
        add(new EnhancedMenuItem(validateAction));

        if (simulateAction != null)
            add(new EnhancedMenuItem(simulateAction));
        if (submitAction != null)
            add(new EnhancedMenuItem(submitAction));
        if (substituirAction != null)
            add(new EnhancedMenuItem(substituirAction));
    }

    public EnhancedAction getValidateAction() {
        return validateAction;
    }

    public EnhancedAction getSimulateAction() {
        return simulateAction;
    }

    public EnhancedAction getSubmitAction() {
        return submitAction;
    }

    public EnhancedAction getSubstituirAction()
    {
        return substituirAction;
    }

}
