package pt.opensoft.webmvc.documentation;

/**
 * The Class TagBean represents a javadoc tag of an action or bean: its name and value.
 *
 */
public class TagBean
{
	private String tag;

	private String value;

	public TagBean(String tag, String value)
	{
		this.tag = tag;
		this.value = value;
	}

	public String getTag()
	{
		return tag;
	}

	public String getValue()
	{
		return value;
	}

	/**
	 * To html.
	 *
	 * @return the string
	 */
	public String toHtml()
	{
		StringBuilder html = new StringBuilder();

		html.append("<td>").append(DocumentationUtil.printToHtml(this.getTag())).append("</td>");

		html.append("<td>").append(DocumentationUtil.printToHtml(this.getValue())).append("</td>");
		return html.toString();
	}
}
