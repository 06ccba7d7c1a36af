/*
 * Marks an action as an applet web service, giving it .xml templates and no template from
 * ActionMapper. modoEntrega defaults to MODO_APPLET.
 */
package pt.opensoft.webmvc.action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface WebserviceApplet {

	public static final String MODO_APPLET = "A";
	
	String modoEntrega() default MODO_APPLET;

}
