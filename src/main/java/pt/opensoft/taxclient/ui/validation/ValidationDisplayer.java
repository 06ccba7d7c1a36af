package pt.opensoft.taxclient.ui.validation;

import com.jgoodies.validation.ValidationResult;

/**
 * Shows the errors of a validation.
 */
public interface ValidationDisplayer
{
    void fillErrorsList(ValidationResult validationResult);
}
