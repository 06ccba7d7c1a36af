package pt.opensoft.taxclient.ui.validation;

import com.jgoodies.validation.ValidationResult;

/**
 * Shows warnings (e.g. those a server answered).
 */
public interface WarningDisplayer
{
    void fillWarningsList(ValidationResult validationResult);
}
