package pt.opensoft.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Static helpers for lists.
 */
public class ListUtil {

    private ListUtil() {
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /** A new list with the elements of the collection. */
    public static List toList(Collection collection) {
        return new ArrayList(collection);
    }

    /** Sorts the list in place and returns it. */
    public static <T extends Comparable<? super T>> List<T> sort(List<T> list) {
        Collections.sort(list);
        return list;
    }

    /**
     * Splits text on separator and expands each "a-b" piece (rangeSeparator) into a, a+1 ... b:
     * "1,3-5" gives [1, 3, 4, 5].
     */
    public static List<String> toList(String text, String separator, String rangeSeparator) {
        List<String> result = new ArrayList<String>();
        StringTokenizer tokens = new StringTokenizer(text, separator);
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken().trim();
            int idx = token.indexOf(rangeSeparator);
            if (idx > 0) {
                long first = Long.parseLong(token.substring(0, idx).trim());
                long last = Long.parseLong(token.substring(idx + rangeSeparator.length()).trim());
                for (long i = first; i <= last; i++) {
                    result.add(String.valueOf(i));
                }
            } else if (token.length() > 0) {
                result.add(token);
            }
        }
        return result;
    }

    /**
     * Joins the numbers with separator, writing each run of consecutive numbers as "first-last":
     * [1, 2, 3, 5] gives "1-3,5". Blank entries are skipped; the numbers are taken in order.
     */
    public static String toRangeString(List<String> numbers, String separator) {
        StringBuffer buffer = new StringBuffer();
        long first = 0;
        long last = 0;
        boolean open = false;
        for (String number : numbers) {
            if (StringUtil.isEmpty(number)) {
                continue;
            }
            long value = Long.parseLong(number.trim());
            if (open && value == last + 1) {
                last = value;
                continue;
            }
            if (open) {
                appendRange(buffer, first, last, separator);
            }
            first = value;
            last = value;
            open = true;
        }
        if (open) {
            appendRange(buffer, first, last, separator);
        }
        return buffer.toString();
    }

    private static void appendRange(StringBuffer buffer, long first, long last, String separator) {
        if (buffer.length() > 0) {
            buffer.append(separator);
        }
        buffer.append(first);
        if (last != first) {
            buffer.append('-').append(last);
        }
    }
}
