/*
 * Runtime type annotation naming a template relative to the action's package path, returned by
 * getWebserviceExceptionTemplate for web service actions.
 */
package pt.opensoft.webmvc.action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface WebserviceExceptionResult {
    String value();
}
