package pt.opensoft.webmvc.documentation;

import java.text.MessageFormat;

import pt.opensoft.util.StringUtil;

/**
 * The Class DocumentationUtil.
 *
 */
public class DocumentationUtil
{

	/** The Constant WITH_VALIDATIONS. */
	public static final String WITH_VALIDATIONS = "withValidations";

	/** The Constant SHOW_VALIDACOES_TAG. */
	public static final String SHOW_VALIDACOES_TAG = "SHOW_VALIDACOES";

	/** The Constant DOC_PARAM. */
	public static final String DOC_PARAM = "doc";

	/** The Constant DOCUMENTATION_FOLDER. */
	public static final String DOCUMENTATION_FOLDER = "documentation";

	/** The Constant DOC_TEMPLATE. */
	public static final String DOC_TEMPLATE = "/pt/opensoft/webmvc/view/DocumentationTemplate.htm";

	/** The Constant DOC_VIEW_INDISPONIVEL. */
	public static final String DOC_VIEW_INDISPONIVEL = "/pt/opensoft/webmvc/view/DocumentationTemplateIndisponivel.htm";

	/** The Constant OUTPUT_DOC_FILE_NAME. */
	private static MessageFormat OUTPUT_DOC_FILE_NAME = new MessageFormat("{0}Doc.htm");

	/** The Constant EMPTY_VALUE. */
	private static String EMPTY_VALUE = "-";

	/**
	 * Prints the to html.
	 *
	 * @param value the value
	 * @return the string
	 */
	public static String printToHtml(String value)
	{
		// Empty values render as "-" so a table cell is never blank. Other values are trimmed
		// before conversion.
		if (StringUtil.isEmpty(value))
		{
			return EMPTY_VALUE;
		}
		return StringUtil.toHtml(value.trim());
	}

	/**
	 * Gets the file name.
	 *
	 * @param actionName the action name
	 * @return the file name
	 */
	public static String getFileName(String actionName)
	{
		// Only the first character is lowercased; for example "UserList" gives "userListDoc.htm".
		// An empty name throws StringIndexOutOfBoundsException.
		char firstChar = actionName.charAt(0);
		firstChar = Character.toLowerCase(firstChar);
		actionName = actionName.substring(1);
		return OUTPUT_DOC_FILE_NAME.format(new String[] { "" + firstChar + actionName });
	}
}
