package pt.prirotia.sire.v2010.validator.rosto;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import pt.opensoft.taxclient.model.DeclaracaoModel;

/**
 * Validator of the Rosto. Its only quadro (QuadroInicio) has no fields, so there is nothing to
 * check and the result is always empty.
 */
public class RostoValidator implements Validator<DeclaracaoModel>
{
    @Override
    public ValidationResult validate(DeclaracaoModel model)
    {
        return new ValidationResult();
    }
}
