package pt.opensoft.webmvc.documentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The Interface ElementDescription.
 *
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface ElementDescription
{

	/** The Constant DESCRIPTION_TAG. */
	public static final String DESCRIPTION_TAG = "descricao";

	/**
	 * Descricao.
	 *
	 * @return the string
	 */
	public abstract String descricao();

}
