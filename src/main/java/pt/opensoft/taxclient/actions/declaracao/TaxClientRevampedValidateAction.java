/*
 * Validates the session's current declaration model with the session's validator and hands the
 * result to the validation displayer of the main frame, which lists the errors and is then brought
 * into view. The super constructor gets the action's name, the small and big validation icons, a
 * description and the F9 key stroke.
 */
package pt.opensoft.taxclient.actions.declaracao;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

import com.jgoodies.validation.ValidationResult;

import pt.opensoft.swing.EnhancedAction;
import pt.opensoft.swing.GUIParameters;
import pt.opensoft.swing.IconFactory;
import pt.opensoft.taxclient.ui.multi.MultiPurposeDisplayer;
import pt.opensoft.taxclient.util.Session;

/**
 * "Validar": validates the current declaration with the session's validator and lists the errors
 * in the validation displayer.
 */
public class TaxClientRevampedValidateAction extends EnhancedAction
{
    private static final long serialVersionUID = 1L;

    public TaxClientRevampedValidateAction()
    {
        super("Validar", IconFactory.getIconSmall(GUIParameters.ICON_VALIDAR), IconFactory.getIconBig(GUIParameters.ICON_VALIDAR),
                "Validar a declaração", KeyStroke.getKeyStroke("F9"));
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Each run validates the model as it is now and keeps no result of its own between runs.
        ValidationResult result = Session.getDeclaracaoValidator().validate(
                Session.getCurrentDeclaracao().getDeclaracaoModel());
        MultiPurposeDisplayer displayer = Session.getMainFrame().getMultiPurposeDisplayer();
        // The list is filled before the displayer is shown, so the displayer is brought up already
        // holding this run's result.
        displayer.getValidationDisplayer().fillErrorsList(result);
        displayer.showValidationDisplayer();
    }
}
