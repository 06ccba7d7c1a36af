package pt.opensoft.webmvc.action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read at runtime and allowed only on types. Each member gives the request tag that carries a
 * username or password, one pair each for SPA, SPB and TOC.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WebserviceRESTAutentication {
	/**
	 * 
	 * @return the tag name of the username for SPA 
	 */
	public  String nifTagSPA() default "nifA";
	
	/**
	 * 
	 * @return the tag name of the password for SPA
	 */
	public  String passwordTagSPA() default "passwordA";
	
	/**
	 * 
	 * @return the tag name of the username for SPB
	 */
	public  String nifTagSPB() default "nifB";
	
	/**
	 * 
	 * @return the tag name of the password for SPB
	 */
	public  String passwordTagSPB() default "passwordB";
	
	/**
	 * 
	 * @return the tag name of the username for TOC
	 */
	public  String nifTagTOC() default "nifTOC";
	
	/**
	 * 
	 * @return the tag name of the password for TOC
	 */
	public  String passwordTagTOC() default "passwordTOC";
}
