/*
 * Runs RostoValidator and then ReciboValidator on the same declaration model and merges both sets
 * of messages into one result. The result is also stored in the inherited
 * declarationValidationResult field.
 */
package pt.prirotia.sire.v2010.validator;

import com.jgoodies.validation.ValidationResult;

import pt.prirotia.sire.v2010.validator.recibo.ReciboValidator;
import pt.prirotia.sire.v2010.validator.rosto.RostoValidator;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.model.DeclaracaoModelValidator;

/**
 * Uses the {@link pt.prirotia.sire.v2010.validator.rosto.RostoValidator} and
 * {@link pt.prirotia.sire.v2010.validator.recibo.ReciboValidator} to validate the
 * declaration.
 */
public class SIREValidator extends DeclaracaoModelValidator {

	@Override
	protected ValidationResult validateDeclaration(DeclaracaoModel declaracaoModel) {

		// A new result replaces the inherited field on each call, so messages from an earlier run
		// are not carried over.
		declarationValidationResult = new ValidationResult();
		declarationValidationResult.addAllFrom(new RostoValidator().validate(declaracaoModel));
		// Because of this order, Rosto messages come before Recibo messages in the merged result.
		declarationValidationResult.addAllFrom(new ReciboValidator().validate(declaracaoModel));

		return declarationValidationResult;
	}

}
