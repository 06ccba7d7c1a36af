/*
 * Pairs a name with a text value; neither can change after construction, since the class has no
 * setters.
 */
package pt.opensoft.field;

/**
 * A named value.
 */
public class Field {

    private String name;
    private String value;

    public Field(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getString() {
        return value;
    }
}
