/*
 * Runtime type annotation whose strings ActionWrapper.getControlResponseHeaders returns, or null
 * when the annotation is absent.
 */
package pt.opensoft.webmvc.action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ControlResponseHeaders {
    String[] value();
}
