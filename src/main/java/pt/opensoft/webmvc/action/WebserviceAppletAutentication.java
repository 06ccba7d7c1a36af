/*
 * Runtime type annotation naming the NIF and password tags for three configurations, SPA, SPB and
 * TOC. Each tag name has its own default that an action can override when it applies the
 * annotation.
 */
package pt.opensoft.webmvc.action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface WebserviceAppletAutentication {
	
		/*
		 * Configuracoes SPA
		 */
		
		String nifTagSPA() default "nifA";
		String passwordTagSPA() default "passwordA";
		
		/*
		 * Configuracoes SPB
		 */
		
		String nifTagSPB() default "nifB";
		String passwordTagSPB() default "passwordB";

		/*
		 * Configuracoes TOC
		 */
		
		String nifTagTOC() default "nifTOC";
		String passwordTagTOC() default "passwordTOC";
	

}
