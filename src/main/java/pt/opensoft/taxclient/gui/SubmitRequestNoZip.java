package pt.opensoft.taxclient.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pt.opensoft.taxclient.http.SubmitUser;
import pt.opensoft.text.Base64;
import pt.opensoft.util.Pair;

/**
 * Submission request that keeps the declaration Base64-encoded in memory.
 */
public class SubmitRequestNoZip {

	public String getOrganizacao() {
		return this.organizacao;
	}

	public void setOrganizacao(String organizacao) {
		this.organizacao = organizacao;
	}

	public String getEstabelecimento() {
		return this.estabelecimento;
	}

	public void setEstabelecimento(String estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public String getUtilizador() {
		return this.utilizador;
	}

	public void setUtilizador(String utilizador) {
		this.utilizador = utilizador;
	}

	public String getAno() {
		return this.ano;
	}

	public void setAno(String ano) {
		this.ano = ano;
	}

	public String getFormId() {
		return this.formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	protected String appVersion;
	/**
	 * Holds SubmitUser entries and accepts no nulls; see addUser.
	 */
	protected List users = new ArrayList();
	/**
	 * Holds the encoded form only; it stays null until one of the declaration setters runs.
	 */
	protected String declaracao; // guardada codificada em Base64
	protected String organizacao;
	protected String estabelecimento;
	protected String utilizador;
	protected String ano;
	protected String formId;
	/**
	 * Holds Pair entries in key, value order, added through addOptionalField.
	 */
	protected List optionalFields = new ArrayList();

	/**
	 * Checks are on unless a caller turns them off.
	 */
	protected boolean checkWarnings = true;

	public String getAppVersion() {
		return this.appVersion;
	}

	/**
	 * Define a versao da aplicacao
	 *
	 * @param appVersion
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * Retorna a declaracao descodificada de Base64
	 *
	 * @throws IOException
	 * @return String (bytes)
	 */
	public String getDeclaracao() throws IOException {
		// Decodes on every call; the stored value itself is never replaced by the decoded text.
		return Base64.decode(this.declaracao);
	}

	/**
	 * Retorna a declaracao tal como sera enviada (codificada)
	 *
	 * @return String
	 */
	public String getDeclaracaoToRequest() {
		// Returns the stored encoded form unchanged.
		return this.declaracao;
	}

	/**
	 * Retorna a lista(<SubmitUser>) de 'users' cuja password devera ser registada no servidor para este ficheiro.
	 *
	 * @return List
	 */
	public List getUsers() {
		// Returns the live list; changes by callers alter the users sent.
		return this.users;
	}

	/**
	 * Retorna a lista(<Pair>) de campos opcionais a gravar no servidor juntamente com a submissao.
	 *
	 * @return List
	 */
	public List getOptionalFields() {
		// Returns the live list, not a copy.
		return this.optionalFields;
	}

	/**
	 * Define a declaracao, codificando-a em Base64
	 *
	 * @param declaracao
	 *        String
	 *
	 */
	public void setDeclaracao(String declaracao) throws IOException {

		// we prevent null declaration definition
		if ((declaracao == null) || (declaracao.length() == 0)) {
			// The raw text is validated before encoding, so an empty declaration is never encoded.
			throw new IllegalArgumentException("Declaracao está vazia");
		}

		this.declaracao = Base64.encode(declaracao);
	}

	/**
	 * Define a declaracao a ser submetida, ja codificada
	 *
	 * @param declaracao
	 *        String
	 *
	 */
	public void setDeclaracaoFromRequest(String declaracao) {
		if ((declaracao == null) || (declaracao.length() == 0)) {
			throw new IllegalArgumentException("Declaracao está vazia");
		}
		// Stored as given, so the caller must already have encoded it; passing plain text here
		// makes getDeclaracao decode text that was never encoded.
		this.declaracao = declaracao;
	}

	/**
	 * Adiciona um 'User' que devera ser registado no servidor para este ficheiro.
	 *
	 * @param user
	 *        SubmitUser
	 *
	 */
	public void addUser(SubmitUser user) {
		if (user == null) {
			throw new NullPointerException("User é null");
		}
		this.users.add(user);
	}

	/**
	 * Adiciona um campo para ser gravado no servidor juntamente com a submissao.
	 *
	 * @param key
	 * @param value
	 */
	public void addOptionalField(String key, String value) {

		// Null keys or values are rejected before the pair is built, so the list never holds them.
		if ((key == null) || (value == null)) {
			throw new NullPointerException("args are null");
		}
		Pair pair = new Pair(key, value);
		this.optionalFields.add(pair);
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
}
