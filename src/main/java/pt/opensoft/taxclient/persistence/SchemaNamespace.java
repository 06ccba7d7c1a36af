/*
 * Carries the XML namespace of a declaration model's files; being inherited, a subclass of an
 * annotated model reads and writes in the same namespace.
 */
package pt.opensoft.taxclient.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * XML namespace of the declaration's files.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface SchemaNamespace
{
    String value();
}
