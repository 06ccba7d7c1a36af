/*
 * Finds by bean introspection the quadro properties whose getter and setter both carry Type CAMPO,
 * and converts their values to and from text. DeclarationWriter uses getCampos with toText and
 * DeclarationReader uses getCampos with fromText. A whole-number field with FractionDigits is held
 * scaled, so its text is a decimal with that many fraction digits.
 */
package pt.opensoft.taxclient.persistence;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pt.opensoft.util.Date;
import pt.opensoft.util.DateTime;

/**
 * The persistent fields of a quadro (properties whose getter and setter carry
 * {@code @Type(Type.TYPE.CAMPO)}) and the text form of their values in declaration files.
 */
class DeclarationFields
{
    static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * The CAMPO properties of the class, by name; accessors are those of the class itself, so
     * overriding setters run.
     */
    static List<PropertyDescriptor> getCampos(Class<?> quadroClass) throws IntrospectionException
    {
        List<PropertyDescriptor> campos = new ArrayList<PropertyDescriptor>();
        for (PropertyDescriptor property : Introspector.getBeanInfo(quadroClass).getPropertyDescriptors())
        {
            // A property counts only when both accessors are CAMPO, so a read-only or write-only
            // property, or one with a single annotated accessor, is never persisted.
            if (isCampo(property.getReadMethod()) && isCampo(property.getWriteMethod()))
                campos.add(property);
        }
        return campos;
    }

    private static boolean isCampo(Method method)
    {
        if (method == null)
            return false;
        Type type = method.getAnnotation(Type.class);
        return type != null && type.value() == Type.TYPE.CAMPO;
    }

    private static int fractionDigits(PropertyDescriptor property)
    {
        // Only the getter's annotation is looked at; without it the number is written and read as
        // a plain whole number.
        FractionDigits digits = property.getReadMethod().getAnnotation(FractionDigits.class);
        return digits == null ? 0 : digits.value();
    }

    static String toText(PropertyDescriptor property, Object value)
    {
        if (value instanceof DateTime)
            return ((DateTime)value).format(DATE_FORMAT);
        if (value instanceof Long || value instanceof Integer)
        {
            int digits = fractionDigits(property);
            // Example: 12345 with two fraction digits becomes a BigDecimal of unscaled 12345 and
            // scale 2, written as 123.45; toPlainString keeps exponent notation out of the file.
            if (digits > 0)
                return BigDecimal.valueOf(((Number)value).longValue(), digits).toPlainString();
        }
        return value.toString();
    }

    static Object fromText(PropertyDescriptor property, String text)
    {
        Class<?> type = property.getPropertyType();
        // Strings are returned exactly as read; every other type is trimmed before parsing.
        if (type == String.class)
            return text;
        String value = text.trim();
        if (type == Long.class || type == Integer.class)
        {
            // The reverse of toText: "123.45" moved two places right is 12345; the exact
            // conversions throw ArithmeticException when fraction digits remain, as in 123.456, or
            // the value overflows the type.
            BigDecimal number = new BigDecimal(value).movePointRight(fractionDigits(property));
            return type == Long.class ? (Object)Long.valueOf(number.longValueExact())
                    : (Object)Integer.valueOf(number.intValueExact());
        }
        if (type == Boolean.class)
        {
            if (!"true".equals(value) && !"false".equals(value))
                throw new IllegalArgumentException("valor lógico inválido: " + value);
            return Boolean.valueOf(value);
        }
        if (Date.class.isAssignableFrom(type))
            return new Date(value);
        throw new IllegalArgumentException("tipo de campo não suportado: " + type.getName());
    }
}
