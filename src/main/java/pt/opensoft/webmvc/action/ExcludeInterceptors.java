/*
 * Runtime type annotation listing classes. ActionWrapper.getExcludeInterceptors returns this
 * array, or null when the annotation is absent.
 */
package pt.opensoft.webmvc.action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ExcludeInterceptors {
    @SuppressWarnings("rawtypes") Class[] value();
}
