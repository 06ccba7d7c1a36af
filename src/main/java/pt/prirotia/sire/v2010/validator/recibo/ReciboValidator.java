package pt.prirotia.sire.v2010.validator.recibo;

import com.jgoodies.validation.ValidationMessage;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import java.util.List;

import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.opensoft.taxclient.gui.DeclValidationMessage;
import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.model.FormKey;

/**
 * Validation class
 */
public class ReciboValidator implements Validator<DeclaracaoModel>
{
    /**
     * Validates every Recibo in the model
     * @param model the declaration model
     * @return ValidationResult
     */
    @Override
    public ValidationResult validate(DeclaracaoModel model)
    {
        ValidationResult result = new ValidationResult();

        // The warning is suppressed because the list is returned untyped.
        @SuppressWarnings("rawtypes")
        List<FormKey> keys = model.getAllAnexosByType("Recibo");
        for (FormKey key : keys)
        {
            // Each key of type Recibo is expected to map to a ReciboModel.
            ReciboModel reciboModel = (ReciboModel) model.getAnexo(key);

            // if the recibo is dirty or it is a submit, validates
            if (reciboModel.isDirty() || ((SIREModel) model).isModelToSubmit())
            {
                result.addAllFrom(new Quadro1Validator().validate(reciboModel));
                result.addAllFrom(new Quadro2Validator().validate(reciboModel));
                result.addAllFrom(new Quadro3Validator().validate(reciboModel));
            }
        }

        // This runs over all recibos, including ones skipped above. Those have no messages, so
        // their error flag is set to false.
        markAnexosWithErrors(model, result);
        return result;
    }

    /**
     * Marks each Recibo with whether it has validation errors
     * @param model the declaration model
     * @param result the validation result
     */
    private void markAnexosWithErrors(DeclaracaoModel model, ValidationResult result)
    {
        // For each Recibo, sets its error flag when any message refers to it.
        for (AnexoModel modelo : model.getAllAnexosByType(ReciboModel.class))
        {
            // Messages are matched to a recibo by comparing this sub-id with the one embedded in
            // each message's field reference.
            String subId = modelo.getFormKey().getSubId();
            boolean hasErrors = false;

            for (ValidationMessage validationMessage : result.getMessages())
            {
                // Extract subID of each message
                String messageSubID = extractSubID(((DeclValidationMessage) validationMessage).get_fieldReference());
                if (subId.equals(messageSubID))
                {
                    hasErrors = true;
                    // One matching message is enough, so the scan stops at the first one.
                    break;
                }
            }

            ((ReciboModel) modelo).setErrors(hasErrors);
        }
    }

    /**
     * extract SUBID
     * @param fieldReference the field reference of a message
     * @return the text after '|' in the first dot-separated part
     */
    private String extractSubID(String fieldReference)
    {
        // The first dot-separated segment holds the form id and sub-id, separated by '|'.
        String[] parts = fieldReference.split("\\.");
        // For example, "x|2.qQuadro3" gives "2". Without a '|', indexOf returns -1, so the whole
        // first segment is returned.
        return parts[0].substring(parts[0].indexOf('|') + 1);
    }
}
