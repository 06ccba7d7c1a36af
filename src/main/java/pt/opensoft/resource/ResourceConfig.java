package pt.opensoft.resource;

import java.util.StringTokenizer;

import pt.opensoft.field.Record;

/**
 * Builds resource configurations from text.
 */
public class ResourceConfig {

    private ResourceConfig() {
    }

    /**
     * Reads "name=value;name=value". Only the names that start with prefix are taken, without the
     * prefix; an empty prefix takes them all.
     */
    public static Record fromNameValueString(String prefix, String nameValues) {
        Record record = new Record();
        StringTokenizer tokens = new StringTokenizer(nameValues, ";");
        while (tokens.hasMoreTokens()) {
            String pair = tokens.nextToken();
            int idx = pair.indexOf('=');
            String name = (idx == -1 ? pair : pair.substring(0, idx)).trim();
            String value = idx == -1 ? "" : pair.substring(idx + 1).trim();
            if (name.length() > 0 && name.startsWith(prefix)) {
                record.setValue(name.substring(prefix.length()), value);
            }
        }
        return record;
    }
}
