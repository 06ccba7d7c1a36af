/*
 * Answers whether an array has no elements, counting null as empty.
 */
package pt.opensoft.util;

/**
 * Static helpers for arrays.
 */
public class ArrayUtil {

    private ArrayUtil() {
    }

    public static boolean isEmpty(Object[] array) {
        // Null is tested first, so length is never read on null.
        return array == null || array.length == 0;
    }
}
