package pt.opensoft.taxclient.util;

import java.util.Collection;

/**
 * Builds hash codes field by field: {@code result = hash(result, field)} for each field, starting
 * from a seed. A collection contributes each of its elements in order.
 */
public class HashCodeUtil
{
    private static final int PRIME = 37;

    public static int hash(int seed, Object value)
    {
        if (value == null)
            return PRIME * seed;
        if (value instanceof Collection)
        {
            int result = PRIME * seed + 1;
            for (Object element : (Collection<?>)value)
            {
                result = hash(result, element);
            }
            return result;
        }
        return PRIME * seed + value.hashCode();
    }
}
