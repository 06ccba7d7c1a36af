/*
 * Defines a column once, so every Field of that column reads its name, JDBC type, key flag and
 * default from it. Table builds its column lists and WHERE conditions from these.
 */
package pt.opensoft.dbaccess;

import java.io.Serializable;
import java.sql.Types;

/**
 * Definicao de uma coluna de tabela: nome (em maiusculas), tipo (java.sql.Types), se e chave e valor por defeito.
 */
public class TableField implements Serializable {
    protected String _name;

    protected int _type = Types.VARCHAR;

    protected boolean _key = false;

    protected String _defaultValue = null;

    public TableField(String name) {
        // Uppercased with the default locale, so "statusDate" becomes "STATUSDATE"; a null name
        // throws NullPointerException.
        _name = name.toUpperCase();
    }

    public TableField(String name, int type) {
        this(name);
        _type = type;
    }

    public TableField(String name, int type, boolean key, String defaultValue) {
        this(name, type);
        _key = key;
        _defaultValue = defaultValue;
    }

    public String getName() {
        return _name;
    }

    public int getType() {
        return _type;
    }

    public boolean isKey() {
        return _key;
    }

    public String getDefaultValue() {
        return _defaultValue;
    }
}
