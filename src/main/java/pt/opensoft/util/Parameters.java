package pt.opensoft.util;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Named values read as text. Lists are comma-separated values.
 */
public class Parameters {

    protected ListHashMap values = new ListHashMap();

    /** The value of the name, or null when absent. */
    public String getString(String name) {
        return (String) values.get(name);
    }

    public String getString(String name, String defaultValue) {
        String value = getString(name);
        return value == null ? defaultValue : value;
    }

    /** The value of the name, or null when absent. */
    public Object getValue(String name) {
        return values.get(name);
    }

    public boolean containsName(String name) {
        return values.containsKey(name);
    }

    /** The comma-separated values of the name, trimmed, or null when absent. */
    public Vector getVector(String name) {
        String value = getString(name);
        if (value == null) {
            return null;
        }
        Vector vector = new Vector();
        StringTokenizer tokens = new StringTokenizer(value, ",");
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken().trim();
            if (token.length() > 0) {
                vector.add(token);
            }
        }
        return vector;
    }

    /** True for "true" in any case, false for any other value, null when absent. */
    public Boolean getBoolean(String name) {
        String value = getString(name);
        return value == null ? null : Boolean.valueOf(value.trim());
    }

    public void setValue(String name, String value) {
        values.put(name, value);
    }
}
