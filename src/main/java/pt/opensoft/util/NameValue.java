package pt.opensoft.util;

import java.util.StringTokenizer;

/**
 * Name and value pairs parsed from a text such as "a=1&b=2" (pair separator "&", name-value
 * separator "=").
 */
public class NameValue {

    private ListHashMap values = new ListHashMap();

    public NameValue(String text, String pairSeparator, String nameValueSeparator) {
        if (text == null) {
            return;
        }
        StringTokenizer tokens = new StringTokenizer(text, pairSeparator);
        while (tokens.hasMoreTokens()) {
            String pair = tokens.nextToken();
            int idx = pair.indexOf(nameValueSeparator);
            if (idx == -1) {
                values.put(pair, "");
            } else {
                values.put(pair.substring(0, idx), pair.substring(idx + nameValueSeparator.length()));
            }
        }
    }

    /** The names, in the order of the text. */
    public String[] elements() {
        return (String[]) values.keys().toArray(new String[0]);
    }

    public String getString(String name) {
        return (String) values.get(name);
    }
}
