package pt.opensoft.taxclient.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the accessors of a persistent property. CAMPO: a field, written to and read from the
 * declaration file (and, on catalog items, filled from the catalog file).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Type
{
    TYPE value();

    public enum TYPE
    {
        CAMPO
    }
}
