package pt.opensoft.taxclient.actions.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pt.opensoft.util.Pair;

/**
 * Base for submission data, filled in by subclasses during construction.
 */
public abstract class TaxClientRevampedSubmitInfo {

	protected String appVersion;
	protected boolean checkWarnings;
	protected List<Pair> optionalFields;

	public abstract void initSubmitInfo(TaxClientRevampedSubmitUser submitUser, TaxClientRevampedDadosToSubmit dadosToSubmit);

	public abstract void encodeInfo(TaxClientRevampedSubmitUser submitUser, TaxClientRevampedDadosToSubmit revampedDadosToSubmit) throws IOException;

	/**
	 * Cria um objecto de Submissao
	 *
	 * @throws IOException
	 */
	public TaxClientRevampedSubmitInfo(TaxClientRevampedSubmitUser submitUser, TaxClientRevampedDadosToSubmit dadosToSubmit) throws IOException {

		// Set before the subclass methods, so they can add optional fields and turn checks off.
		this.optionalFields = new ArrayList<Pair>();
		this.checkWarnings = true;

		// Subclass methods run before subclass field initialisers, so they must not rely on them.
		this.initSubmitInfo(submitUser, dadosToSubmit);
		this.encodeInfo(submitUser, dadosToSubmit);

	}

	public TaxClientRevampedSubmitInfo getSubmitInfo() {
		return this;
	}

	public String getAppVersion() {
		return this.appVersion;
	}

	/**
	 * Define a versao da aplicacao efectuante
	 *
	 * @param appVersion
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * Verifica se deverao ser efectuadas as verificacoes da declaracao.
	 *
	 * @return boolean
	 */
	public boolean isCheckWarnings() {
		return this.checkWarnings;
	}

	/**
	 * Define se deverao ser efectuadas as verificacoes da declaracao.
	 *
	 * @param b
	 *        boolean
	 */
	public void setCheckWarnings(boolean b) {
		this.checkWarnings = b;
	}

	/**
	 * Retorna a lista de campos opcionais a gravar no servidor juntamente com a submissao.
	 * 
	 * @return List
	 */
	public List<Pair> getOptionalFields() {
		// Returns the live list, so changes made by callers affect what is submitted.
		return this.optionalFields;
	}

	/**
	 * Adiciona um campo para ser gravado no servidor juntamente com a submissao.
	 *
	 * @param key
	 * @param value
	 */
	public void addOptionalField(String key, String value) {

		// Both parts are required; a null key or value is rejected before anything is added.
		if ((key == null) || (value == null)) {
			throw new NullPointerException("args are null");
		}
		Pair pair = new Pair(key, value);
		this.optionalFields.add(pair);
	}
}
