/*
 * Checks the provider NIF and the exercised activity in a receipt's Quadro1. Each failed rule adds
 * one DeclValidationMessage to a new ValidationResult. The message is keyed by a rule code, and
 * the field's link serves as both its target and its only argument. The rules are independent, so
 * one field can collect several messages. The activity is also checked against the Cat_Actividades
 * catalog from the shared CatalogManager.
 */
package pt.prirotia.sire.v2010.validator.recibo;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import pt.prirotia.sire.v2010.model.recibo.Quadro1;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.validator.util.SIREValidatorUtil;
import pt.opensoft.field.NifValidator;
import pt.opensoft.taxclient.gui.CatalogManager;
import pt.opensoft.taxclient.gui.DeclValidationMessage;
import pt.opensoft.util.ListMap;
import pt.opensoft.util.ListUtil;
import pt.opensoft.util.StringUtil;

/**
 * Validator for Quadro 1 of the receipt.
 */

public class Quadro1Validator implements Validator<ReciboModel> {

	/**
	 * This is the maximum activity length in characters, so a 61-character activity triggers i.15.
	 */
	protected static final int MAX_ACTIVIDADE_EXERCIDA = 60;

	@Override
	public ValidationResult validate(ReciboModel reciboModel) {

		ValidationResult result = new ValidationResult();

		Quadro1 quadro1Model = reciboModel.getQuadro1();
		Long nifPrestadorServicos = quadro1Model.getNifPrestadorServico();
		String activExercPrestServ = quadro1Model.getActExercPrestadorServico();
		// The catalog is fetched on every call, and its keys are compared with the activity text
		// itself.
		ListMap actividadesExercListMap = CatalogManager.getInstance().getCatalog("Cat_Actividades");

		// i.40
		if (nifPrestadorServicos == null) {
			// A null NIF reports only i.40, because i.17 and i.52 both skip null, so a missing NIF
			// gives exactly one message.
			result.add(new DeclValidationMessage("i.40", reciboModel
					.getLink("aRecibo.qQuadro1.fnifPrestadorServico"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro1.fnifPrestadorServico") }));
		}

		// i.17
		if ((nifPrestadorServicos != null) && !SIREValidatorUtil.isNIFValid(nifPrestadorServicos)) {
			result.add(new DeclValidationMessage("i.17", reciboModel
					.getLink("aRecibo.qQuadro1.fnifPrestadorServico"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro1.fnifPrestadorServico") }));
		}

		// i.52
		if (nifPrestadorServicos != null && !NifValidator.isSingular(String.valueOf(nifPrestadorServicos))) {
			// This check does not depend on i.17, so one NIF can produce both i.17 and i.52.
			result.add(new DeclValidationMessage("i.52", reciboModel
					.getLink("aRecibo.qQuadro1.fnifPrestadorServico"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro1.fnifPrestadorServico") }));
		}

		// i.1
		if (StringUtil.isEmpty(activExercPrestServ)) {
			// An empty activity reports only i.1, because i.15 and i.51 both require a non-empty
			// value.
			result.add(new DeclValidationMessage("i.1", reciboModel
					.getLink("aRecibo.qQuadro1.factExercPrestadorServico"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro1.factExercPrestadorServico") }));
		}

		// i.15
		if (!StringUtil.isEmpty(activExercPrestServ) && activExercPrestServ.length() > MAX_ACTIVIDADE_EXERCIDA) {
			result.add(new DeclValidationMessage("i.15", reciboModel
					.getLink("aRecibo.qQuadro1.factExercPrestadorServico"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro1.factExercPrestadorServico") }));
		}

		// i.51
		if ((!ListUtil.isEmpty(actividadesExercListMap.elements())) && !StringUtil.isEmpty(activExercPrestServ)
				&& (!actividadesExercListMap.containsKey(activExercPrestServ))) {
			// When the catalog has no elements the membership test is skipped, so any non-empty
			// activity passes. Otherwise the text must equal a catalog key exactly. An over-long
			// activity that is not in the catalog gets both i.15 and i.51.
			result.add(new DeclValidationMessage("i.51", reciboModel
					.getLink("aRecibo.qQuadro1.factExercPrestadorServico"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro1.factExercPrestadorServico") }));
		}

		return result;
	}
}
