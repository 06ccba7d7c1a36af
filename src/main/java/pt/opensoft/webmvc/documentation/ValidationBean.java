/*
 * Holds one validation's id and description, renders them as two HTML table cells with "-" for
 * empty values, and orders beans by id.
 */
package pt.opensoft.webmvc.documentation;

/**
 * This class represents the info of ValidationError for HTML purpose.
 *
 */
public class ValidationBean implements Comparable<ValidationBean> 
{
	private String id;
	private String description;

	public ValidationBean(String id, String description) 
	{
		this.id = id;
		this.description = description;
	}

	public String getId() 
	{
		return id;
	}

	public void setId(String id) 
	{
		this.id = id;
	}

	public String getDescription() 
	{
		return description;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}

	/**
	 * To html.
	 * 
	 * @return the string
	 */
	public String toHtml() 
	{
		StringBuilder html = new StringBuilder();

		html.append("<td>").append(DocumentationUtil.printToHtml(this.getId())).append("</td>");

		html.append("<td>").append(DocumentationUtil.printToHtml(this.getDescription())).append("</td>");
		return html.toString();
	}

	@Override
	public int compareTo(ValidationBean otherBean) 
	{
		// Null beans sort last, and a bean with a null id sorts after any bean with a non-null id;
		// two null ids compare equal.
		if (otherBean == null)
		{
			return -1;
		}

		if (id == null)
		{
			return otherBean.id != null ? 1 : 0;
		}

		return otherBean.id == null ? -1 : id.compareTo(otherBean.id);
	}
}
