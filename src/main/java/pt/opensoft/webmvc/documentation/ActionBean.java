package pt.opensoft.webmvc.documentation;

/**
 * The Class ActionBean represents the bean for actions.
 *
 */
public class ActionBean implements Comparable<ActionBean>
{

	/** The nome. */
	protected String nome;

	/** The description. */
	protected String description;

	/** The link. */
	protected String link;

	/**
	 * Instantiates a new action bean.
	 * 
	 * @param nome the nome
	 * @param description the description
	 * @param link the link
	 */
	public ActionBean(String nome, String description, String link)
	{
		this.nome = nome;
		this.description = description;
		this.link = link;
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
	 * Gets the description.
	 * 
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Sets the description.
	 * 
	 * @param description the new description
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}


	/**
	 * Gets the link.
	 * 
	 * @return the link
	 */
	public String getLink()
	{
		return link;
	}

	/**
	 * Sets the link.
	 * 
	 * @param link the new link
	 */
	public void setLink(String link)
	{
		this.link = link;
	}

	/**
	 * Exports the action to html.
	 * 
	 * @return the string
	 */
	public String toHtml()
	{
		StringBuilder html = new StringBuilder();

		// The link is written as given, with no quotes and no conversion. Only the name and
		// description go through printToHtml, which shows "-" for empty values.
		html.append("<td>").append("<a href=").append(this.getLink()).append(">").append(DocumentationUtil.printToHtml(this.getNome()))
				.append("</a></td>");

		html.append("<td>").append(DocumentationUtil.printToHtml(this.getDescription())).append("</td>");
		return html.toString();
	}

	/**
	 * (non-Javadoc).
	 *
	 * @param otherAction the other action
	 * @return the int
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(ActionBean otherAction)
	{
		// Comparing with null returns -1, so null sorts after any bean. A bean with a null name
		// sorts after named ones, and two null names are equal.
		if (otherAction == null)
		{
			return -1;
		}

		if (nome == null)
		{
			return otherAction.nome != null ? 1 : 0;
		}

		return otherAction.nome == null ? -1 : nome.compareTo(otherAction.nome);
	}
}
