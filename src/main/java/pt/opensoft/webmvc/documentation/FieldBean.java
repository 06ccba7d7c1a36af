package pt.opensoft.webmvc.documentation;

import java.text.MessageFormat;
import java.util.List;

import pt.opensoft.util.ListUtil;
import pt.opensoft.util.StringUtil;

/**
 * The Class FieldBean represents the bean for fields that belong to the action ,the model or the validations.
 *
 */
public class FieldBean
{

	/** The sim. */
	private static String SIM = "Sim";

	/** The nao. */
	private static String NAO = "N\u00e3o";

	/** The moldura tipo argumento. */
	private static MessageFormat MOLDURA_TIPO_ARGUMENTO = new MessageFormat("<{0}>");

	/** The nome. */
	protected String nome;

	/** The descricao. */
	protected String descricao;

	/** The tipo. */
	protected String tipo;

	/** The obrigatorio. */
	protected String obrigatorio;

	/** The tipos argumento. */
	protected List<String> tiposArgumento;

	/**
	 * Instantiates a new field bean.
	 * 
	 * @param nome the nome
	 * @param descricao the descricao
	 * @param tipo the tipo
	 * @param tiposArgumento the tipos argumento
	 * @param obrigatorio the obrigatorio
	 */
	public FieldBean(String nome, String descricao, String tipo, List<String> tiposArgumento, boolean obrigatorio)
	{
		this.nome = nome;
		this.descricao = descricao;
		this.tipo = tipo;
		// The flag is stored as display text ("Sim" or "Não"), so setObrigatorio takes that text
		// directly.
		this.obrigatorio = obrigatorio ? SIM : NAO;
		this.tiposArgumento = tiposArgumento;
	}

	/**
	 * Gets the nome.
	 * 
	 * @return the nome
	 */
	public String getNome()
	{
		return nome;
	}

	/**
	 * Sets the nome.
	 * 
	 * @param nome the new nome
	 */
	public void setNome(String nome)
	{
		this.nome = nome;
	}

	/**
	 * Gets the tipo.
	 * 
	 * @return the tipo
	 */
	public String getTipo()
	{
		return tipo;
	}

	/**
	 * Sets the tipo.
	 * 
	 * @param tipo the new tipo
	 */
	public void setTipo(String tipo)
	{
		this.tipo = tipo;
	}

	/**
	 * Gets the obrigatorio.
	 * 
	 * @return the obrigatorio
	 */
	public String getObrigatorio()
	{
		return obrigatorio;
	}

	/**
	 * Sets the obrigatorio.
	 * 
	 * @param obrigatorio the new obrigatorio
	 */
	public void setObrigatorio(String obrigatorio)
	{
		this.obrigatorio = obrigatorio;
	}

	/**
	 * Gets the tipos argumento.
	 * 
	 * @return the tipos argumento
	 */
	public List<String> getTiposArgumento()
	{
		return tiposArgumento;
	}

	/**
	 * Sets the tipos argumento.
	 * 
	 * @param tiposArgumento the new tipos argumento
	 */
	public void setTiposArgumento(List<String> tiposArgumento)
	{
		this.tiposArgumento = tiposArgumento;
	}

	/**
	 * Gets the descricao.
	 * 
	 * @return the descricao
	 */
	public String getDescricao()
	{
		return descricao;
	}

	/**
	 * Sets the descricao.
	 * 
	 * @param descricao the new descricao
	 */
	public void setDescricao(String descricao)
	{
		this.descricao = descricao;
	}

	/**
	 * To html.
	 * 
	 * @return the string
	 */
	public String toHtml()
	{
		StringBuilder html = new StringBuilder();

		html.append("<td>").append(DocumentationUtil.printToHtml(this.getNome())).append("</td>");

		html.append("<td>").append(DocumentationUtil.printToHtml(this.getDescricao())).append("</td>");

		// Type and arguments are joined by a space; for example "List" and [String] give "List
		// <String>". With no arguments the trailing space is trimmed by printToHtml.
		html.append("<td>").append(DocumentationUtil.printToHtml(this.getTipo() + " " + this.printTypeArguments())).append("</td>");

		html.append("<td>").append(DocumentationUtil.printToHtml(this.getObrigatorio())).append("</td>");
		return html.toString();
	}

	/**
	 * Prints the type arguments between angle brackets.
	 * 
	 * @return the string
	 */
	protected String printTypeArguments()
	{
		String result = "";

		// No arguments give an empty string with no brackets.
		if (ListUtil.isEmpty(tiposArgumento))
		{
			return result;
		}

		for (String tipo : tiposArgumento)
		{
			// Only later entries get a separator; for example ["String", "Integer"] gives "String,
			// Integer".
			result += StringUtil.isEmpty(result) ? tipo : ", " + tipo;
		}

		// Wraps the joined list in angle brackets, giving "<String, Integer>".
		return MOLDURA_TIPO_ARGUMENTO.format(new String[] { result });
	}

}
