package pt.opensoft.util;

/**
 * An object known by a name. The name can be kept upper-cased, so that lookups ignore case.
 */
public class NamedObject {

    protected String name;

    public NamedObject(String name, boolean upperCase) {
        this.name = (upperCase && name != null) ? name.toUpperCase() : name;
    }

    public String getName() {
        return name;
    }
}
