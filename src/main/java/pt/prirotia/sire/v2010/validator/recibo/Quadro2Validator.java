/*
 * Checks the buyer fields of a receipt's Quadro2 against each other and against the provider NIF
 * and activity from Quadro1. The fields are the buyer NIF, foreign NIF and country, health
 * subsystem, beneficiary number, other-subsystem text and buyer name. Each rule appends its own
 * DeclValidationMessage to a new ValidationResult, and several rules can fire for the same field.
 * Whether a health subsystem is expected depends on whether the provider's activity is a key of
 * the Cat_ActividadesComSubsistemaSaude catalog. Nothing is cleared or reordered, so one input can
 * yield a combination of messages.
 */
package pt.prirotia.sire.v2010.validator.recibo;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import pt.prirotia.sire.v2010.model.recibo.Quadro1;
import pt.prirotia.sire.v2010.model.recibo.Quadro2;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.util.SubSistemaSaudeUtil;
import pt.prirotia.sire.v2010.validator.util.SIREValidatorUtil;
import pt.opensoft.taxclient.gui.CatalogManager;
import pt.opensoft.taxclient.gui.DeclValidationMessage;
import pt.opensoft.util.ListMap;
import pt.opensoft.util.StringUtil;

/**
 * Validator for Quadro 2 of the receipt.
 */
public class Quadro2Validator implements Validator<ReciboModel> {

	protected static final int MAX_OUTRO_SUB_SAUDE_CHARS = 60;
	/**
	 * The beneficiary number may have up to 21 characters, so 22 triggers i.16.
	 */
	protected static final int MAX_NUM_BENEF_CHARS = 21;
	/**
	 * This limit is shared by i.69 and i.18, so a 31-character foreign NIF with no buyer NIF and
	 * an unset checkbox is reported by both.
	 */
	protected static final int MAX_NIF_ESTRANGEIRO_CHARS = 30;
	protected static final int MAX_OUTRO_DOC_IDENT_CHARS = 30;

	@Override
	public ValidationResult validate(ReciboModel reciboModel) {

		ValidationResult result = new ValidationResult();

		Quadro1 quadro1Model = reciboModel.getQuadro1();
		Quadro2 quadro2Model = reciboModel.getQuadro2();

		Long nifPrestadorServicos = quadro1Model.getNifPrestadorServico();
		String activExercPrestServ = quadro1Model.getActExercPrestadorServico();

		Long nifAdquirenteServicos = quadro2Model.getNifAdquirenteServico();
		String subsistemaSaude = quadro2Model.getSubsistemaSaude();
		String numBeneficiario = quadro2Model.getNumBeneficiario();
		String outroSubSaude = quadro2Model.getOutroSubSaude();
		String nifEstrangeiro = quadro2Model.getNifEstrangeiro();
		String pais = quadro2Model.getPais();

		// The keys of this catalog are activity texts, matched against the Quadro1 activity.
		ListMap actividadesComSubSistemaListMap = CatalogManager.getInstance().getCatalog(
				"Cat_ActividadesComSubsistemaSaude");

		// i.20
		if (nifAdquirenteServicos != null && !StringUtil.isEmpty(nifEstrangeiro)) {
			// The arguments link both the buyer NIF and the foreign-NIF checkbox. i.65 uses the
			// same condition, so these two messages always appear together.
			result.add(new DeclValidationMessage("i.20", reciboModel
					.getLink("aRecibo.qQuadro2.fnifAdquirenteServico"), new String[] {
					reciboModel.getLink("aRecibo.qQuadro2.fnifAdquirenteServico"),
					reciboModel.getLink("aRecibo.qQuadro2.fcheckNIFEstrangeiro") }));

		}

		// i.3
		if ((nifAdquirenteServicos != null) && !SIREValidatorUtil.isNIFValid(nifAdquirenteServicos)) {
			result.add(new DeclValidationMessage("i.3", reciboModel
					.getLink("aRecibo.qQuadro2.fnifAdquirenteServico"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro2.fnifAdquirenteServico") }));
		}

		// i.41
		if (nifPrestadorServicos != null && nifAdquirenteServicos != null
				&& nifAdquirenteServicos.equals(nifPrestadorServicos)) {
			// Long.equals compares values, so the same number in both fields triggers this rule
			// even for distinct objects.
			result.add(new DeclValidationMessage("i.41", reciboModel
					.getLink("aRecibo.qQuadro2.fnifAdquirenteServico"), new String[] {
					reciboModel.getLink("aRecibo.qQuadro1.fnifPrestadorServico"),
					reciboModel.getLink("aRecibo.qQuadro2.fnifAdquirenteServico") }));
		}

		// This flag is true only when the activity is non-empty and is a catalog key. It drives
		// opposing pairs of rules: the subsystem and beneficiary number are required when it is
		// true (i.39, i.19) and forbidden when it is false (i.45, i.46).
		boolean hasSubsistemaSaude = (!StringUtil.isEmpty(activExercPrestServ) && actividadesComSubSistemaListMap
				.containsKey(activExercPrestServ));

		// i.39
		if (hasSubsistemaSaude && StringUtil.isEmpty(subsistemaSaude)) {
			result.add(new DeclValidationMessage("i.39", reciboModel
					.getLink("aRecibo.qQuadro2.fsubsistemaSaude"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro2.fsubsistemaSaude") }));
		}

		// i.45
		if (!hasSubsistemaSaude && !StringUtil.isEmpty(subsistemaSaude)) {
			result.add(new DeclValidationMessage("i.45", reciboModel
					.getLink("aRecibo.qQuadro2.fsubsistemaSaude"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro2.fsubsistemaSaude") }));
		}

		// i.19
		if (hasSubsistemaSaude && StringUtil.isEmpty(numBeneficiario)
				&& !SubSistemaSaudeUtil.isNaoAplicavel(subsistemaSaude)) {
			// The beneficiary number is not required when SubSistemaSaudeUtil.isNaoAplicavel
			// accepts the chosen subsystem.
			result.add(new DeclValidationMessage("i.19", reciboModel
					.getLink("aRecibo.qQuadro2.fnumBeneficiario"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro2.fnumBeneficiario") }));
		}

		// i.46
		if (!hasSubsistemaSaude && !StringUtil.isEmpty(numBeneficiario)) {
			result.add(new DeclValidationMessage("i.46", reciboModel
					.getLink("aRecibo.qQuadro2.fnumBeneficiario"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro2.fnumBeneficiario") }));
		}

		// i.16
		if (hasSubsistemaSaude && !StringUtil.isEmpty(numBeneficiario) && (numBeneficiario.length() > MAX_NUM_BENEF_CHARS)) {
			// Length is checked only when a subsystem is expected, because otherwise i.46 already
			// rejects any value.
			result.add(new DeclValidationMessage("i.16", reciboModel
					.getLink("aRecibo.qQuadro2.fnumBeneficiario"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro2.fnumBeneficiario") }));
		}

		// i.62
		if (!"99".equals(subsistemaSaude) && (!StringUtil.isEmpty(outroSubSaude))) {
			// The other-subsystem text is allowed only with subsystem "99", required with it
			// (i.63) and limited to 60 characters (i.64). Calling equals on the literal also
			// handles a null subsystem.
			result.add(new DeclValidationMessage("i.62", reciboModel
					.getLink("aRecibo.qQuadro2.foutroSubSaude"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro2.foutroSubSaude") }));
		}

		// i.63
		if ("99".equals(subsistemaSaude) && (StringUtil.isEmpty(outroSubSaude))) {
			result.add(new DeclValidationMessage("i.63", reciboModel
					.getLink("aRecibo.qQuadro2.foutroSubSaude"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro2.foutroSubSaude") }));
		}

		// i.64
		if ("99".equals(subsistemaSaude) && (!StringUtil.isEmpty(outroSubSaude))
				&& (outroSubSaude.length() > MAX_OUTRO_SUB_SAUDE_CHARS)) {
			result.add(new DeclValidationMessage("i.64", reciboModel
					.getLink("aRecibo.qQuadro2.foutroSubSaude"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro2.foutroSubSaude") }));
		}

		// i.65
		if (nifAdquirenteServicos != null && !StringUtil.isEmpty(nifEstrangeiro)) {
			result.add(new DeclValidationMessage("i.65", reciboModel
					.getLink("aRecibo.qQuadro2.fnifEstrangeiro"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro2.fnifEstrangeiro") }));
		}

		// i.66
		if (!"620".equals(pais) && !StringUtil.isEmpty(pais) && StringUtil.isEmpty(nifEstrangeiro)) {
			// With a non-empty country other than "620" and no foreign NIF, both this rule and
			// i.70 fire.
			result.add(new DeclValidationMessage("i.66", reciboModel
					.getLink("aRecibo.qQuadro2.fnifEstrangeiro"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro2.fnifEstrangeiro") }));
		}

		// i.68
		if (!StringUtil.isEmpty(nifEstrangeiro) && (nifAdquirenteServicos == null)) {
			// This check runs only when there is no numeric buyer NIF. String.valueOf on a null
			// provider NIF yields "null", so without a provider NIF it matches only that literal
			// text. For example, provider 123456789 and foreign NIF "123456789" trigger i.68.
			if ((nifEstrangeiro.equals(String.valueOf(nifPrestadorServicos)))) {
				result.add(new DeclValidationMessage("i.68", reciboModel
						.getLink("aRecibo.qQuadro2.fnifEstrangeiro"), new String[] { reciboModel
						.getLink("aRecibo.qQuadro2.fnifEstrangeiro") }));
			}
			// i.69
			if (nifEstrangeiro.length() > MAX_NIF_ESTRANGEIRO_CHARS) {
				result.add(new DeclValidationMessage("i.69", reciboModel
						.getLink("aRecibo.qQuadro2.fnifEstrangeiro"), new String[] { reciboModel
						.getLink("aRecibo.qQuadro2.fnifEstrangeiro") }));
			}
		}

		// i.18
		if ((!StringUtil.isEmpty(nifEstrangeiro))
				&& ((quadro2Model.getCheckNIFEstrangeiro() == null) || (!quadro2Model.getCheckNIFEstrangeiro()))
				&& (nifEstrangeiro.length() > MAX_NIF_ESTRANGEIRO_CHARS)) {
			// A checkbox value of TRUE skips this rule, while null counts as unchecked.
			result.add(new DeclValidationMessage("i.18", reciboModel
					.getLink("aRecibo.qQuadro2.fnifEstrangeiro"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro2.fnifEstrangeiro") }));
		}

		// i.70
		if (!StringUtil.isEmpty(pais) && StringUtil.isEmpty(nifEstrangeiro)) {
			result.add(new DeclValidationMessage("i.70", reciboModel
					.getLink("aRecibo.qQuadro2.fpais"), new String[] { reciboModel.getLink("aRecibo.qQuadro2.fpais") }));
		}

		// i.71
		if (("620".equals(pais) && (!StringUtil.isEmpty(nifEstrangeiro)))) {
			// Together with i.70, country "620" always yields one message: i.70 when the foreign
			// NIF is empty, i.71 when it is filled.
			result.add(new DeclValidationMessage("i.71", reciboModel
					.getLink("aRecibo.qQuadro2.fpais"), new String[] { reciboModel.getLink("aRecibo.qQuadro2.fpais") }));
		}

		// i.73
		if ((!StringUtil.isEmpty(quadro2Model.getNomeAdquirente()))
				&& (quadro2Model.getNomeAdquirente().length() > 160)) {
			// A buyer name longer than 160 characters is rejected.
			result.add(new DeclValidationMessage("i.73", reciboModel
					.getLink("aRecibo.qQuadro2.fnomeAdquirente"), new String[] { reciboModel
					.getLink("aRecibo.qQuadro2.fnomeAdquirente") }));
		}

		// An empty result means every Quadro2 rule passed.
		return result;
	}
}
