/*
 * Contract for a panel that hosts several alternative views: warnings, a help wizard, validation
 * results and plain help. Each view can be set, fetched and brought to the front, and the panel as
 * a whole can be hidden, shown or maximized. Listeners can be told when its visibility changes.
 */
package pt.opensoft.taxclient.ui.multi;

import java.beans.PropertyChangeListener;

import pt.opensoft.taxclient.ui.help.HelpDisplayer;
import pt.opensoft.taxclient.ui.help.HelpWizardDisplayer;
import pt.opensoft.taxclient.ui.validation.ValidationDisplayer;
import pt.opensoft.taxclient.ui.validation.WarningDisplayer;

public interface MultiPurposeDisplayer
{
    
    /**
     * Each of the four views follows the same set, get and show pattern.
     */
    public void setWarningDisplayer( WarningDisplayer warningDisplayer );
    public WarningDisplayer getWarningDisplayer();
    public void showWarningDisplayer();
    
    public void setHelpWizardDisplayer( HelpWizardDisplayer helpWizard );
    public HelpWizardDisplayer getHelpWizardDisplayer();
    public void showHelpWizardDisplayer();
    
    public void setValidationDisplayer( ValidationDisplayer validationDisplayer );
    public ValidationDisplayer getValidationDisplayer();
    public void showValidationDisplayer();
    
    public void setHelpDisplayer( HelpDisplayer helpDisplayer );
    /**
     * Help is the only view that also has a factory method next to its setter and getter.
     */
    public HelpDisplayer createHelpDisplayer();
    public HelpDisplayer getHelpDisplayer();
    public void showHelpDisplayer();
    
    /**
     * These act on the whole panel rather than on one view.
     */
    public void hideMultiPurposeDisplayer();
    public void showMultiPurposeDisplayer();
    public void maximizeMultiPurposeDisplayer();
    
    /*Add and remove a listner when the Multipurpose Displayer is closed or opened, for example, in order to refresh content*/
    public void addIsVisibleListener(PropertyChangeListener listner);

    public void removeIsVisibleListener(PropertyChangeListener listner);

    /**
     * Reports whether the panel as a whole is currently shown.
     */
    public boolean isDisplayerVisible();
}
