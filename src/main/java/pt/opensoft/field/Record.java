package pt.opensoft.field;

import java.util.ArrayList;
import java.util.List;

import pt.opensoft.util.ListHashMap;

/**
 * Named values, kept in the order they were first set.
 */
public class Record {

    private ListHashMap values = new ListHashMap();

    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    public Object getValue(String name) {
        return values.get(name);
    }

    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : value.toString();
    }

    /** The names of the values, in order. */
    public List getValues() {
        return new ArrayList(values.keys());
    }
}
