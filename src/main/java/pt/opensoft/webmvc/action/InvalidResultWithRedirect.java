/*
 * Runtime type annotation holding a string that ActionWrapper.getInvalidWithRedirect returns, or
 * null when it is absent.
 */
package pt.opensoft.webmvc.action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface InvalidResultWithRedirect {
    String value();
}
