/*
 * Marks an action as a REST web service, giving it .xml templates and no template from
 * ActionMapper. modoEntrega defaults to WS_EXTERNO, and APP_OFFLINE is the other constant.
 */
package pt.opensoft.webmvc.action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface WebserviceREST {

    public static final String WS_EXTERNO = "W";
    public static final String APP_OFFLINE = "O";
    
    String modoEntrega() default WS_EXTERNO;
}
