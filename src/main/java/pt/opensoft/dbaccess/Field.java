/*
 * Holds one column value of a record, converted to the column's JDBC type each time it is set,
 * plus a modified flag. Table uses both: insertRecord skips fields whose value is null, and
 * updateRecord writes only modified non-key fields. The numeric getters go through getNumber,
 * which parses text into a BigDecimal. Primitive getters give 0 when there is no value, and boxed
 * getters give null.
 */
package pt.opensoft.dbaccess;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/**
 * Valor de um campo de um record, com o tipo e a chave definidos pelo seu TableField e a indicacao de modificado.
 * O valor e guardado no tipo do campo: numeros como Number, datas como java.sql.Date, Time ou Timestamp,
 * streams e Clobs lidos por inteiro (continuam legiveis depois de o ResultSet avancar).
 */
public class Field implements Serializable {
    /**
     * Held by reference, so every Field built from the same TableField reads the same name, type,
     * key flag and default.
     */
    protected TableField _tableField;

    /**
     * Null means no value: insertRecord leaves the column out and Table.execute binds SQL NULL.
     */
    protected Object _value = null;

    /**
     * Set by every setValue and cleared by clear; updateRecord skips the field while this is
     * false.
     */
    protected boolean _modified = false;

    public Field(TableField tableField) {
        _tableField = tableField;
    }

    /**
     * Goes through setValue, so the string is converted and the field starts out modified.
     */
    public Field(TableField tableField, String value) {
        this(tableField);
        setValue(value);
    }

    public String getName() {
        return _tableField.getName();
    }

    public int getType() {
        return _tableField.getType();
    }

    public boolean isKey() {
        return _tableField.isKey();
    }

    public boolean isModified() {
        return _modified;
    }

    /**
     * Resets the flag without touching the value, so a later updateRecord leaves this column
     * alone.
     */
    public void setModified(boolean modified) {
        _modified = modified;
    }

    public void setValue(Object value) {
        setValue(value, false);
    }

    /**
     * Define o valor (convertido para o tipo do campo) e marca o campo como modificado. Uma string vazia num campo
     * numerico ou de data fica null.
     */
    public void setValue(Object value, boolean trim) {
        // A Character becomes a one-character string, so a numeric column can parse it: '7'
        // becomes "7", then BigDecimal 7.
        if (value instanceof Character) {
            value = value.toString();
        }
        // Trimming matters mostly for text columns; convert already trims strings it parses for
        // numeric and date columns.
        if (trim && value instanceof String) {
            value = ((String) value).trim();
        }
        // If convert throws, the assignments below are skipped, and the old value and flag stay as
        // they were.
        _value = convert(value);
        _modified = true;
    }

    /**
     * The default is converted like any other value ("0" in an INTEGER column becomes BigDecimal
     * 0) and marks the field modified.
     */
    public void setDefaultValue() {
        setValue(_tableField.getDefaultValue());
    }

    /**
     * Unlike setValue(null), this also leaves the field unmodified.
     */
    public void clear() {
        _value = null;
        _modified = false;
    }

    /**
     * Only null or "" count as empty: " " and BigDecimal 0 ("0") do not.
     */
    public boolean isEmpty() {
        String value = getString();
        return value == null || value.length() == 0;
    }

    public Object getObject() {
        return _value;
    }

    public String getString() {
        if (_value == null) {
            return null;
        }
        if (_value instanceof BigDecimal) {
            // toPlainString avoids exponent form, so 1E+3 gives "1000".
            return ((BigDecimal) _value).toPlainString();
        }
        if (_value instanceof byte[]) {
            // ISO-8859-1 maps each byte to one character, so getInputStream gives back the same
            // bytes.
            return new String((byte[]) _value, StandardCharsets.ISO_8859_1);
        }
        return _value.toString();
    }

    /**
     * Valor em SQL: numeros tal como sao, o resto entre plicas (plicas duplicadas); null se o campo nao tiver valor.
     */
    public String getSQLValue() {
        String value = getString();
        if (value == null) {
            return null;
        }
        // Numbers go unquoted (12.5 stays 12.5); text is quoted with inner quotes doubled: it's
        // becomes 'it''s'.
        if (isNumeric(getType())) {
            return value;
        }
        return "'" + value.replace("'", "''") + "'";
    }

    public Date getDate() {
        // Stored dates are already java.sql types and come back as they are; text is parsed by the
        // column type and throws IllegalArgumentException on a bad format.
        if (_value == null || _value instanceof Date) {
            return (Date) _value;
        }
        return toDate(getString());
    }

    public InputStream getInputStream() {
        if (_value == null) {
            return null;
        }
        // Each call returns a new stream, so reading one does not use up the value.
        byte[] bytes = _value instanceof byte[] ? (byte[]) _value : getString().getBytes(StandardCharsets.ISO_8859_1);
        return new ByteArrayInputStream(bytes);
    }

    public int getInt() {
        return getIntValue();
    }

    public int getIntValue() {
        Number number = getNumber();
        // No value and 0 both give 0; use getInteger to tell them apart. intValue drops fractions:
        // 3.9 gives 3.
        return number == null ? 0 : number.intValue();
    }

    public long getLongValue() {
        Number number = getNumber();
        return number == null ? 0 : number.longValue();
    }

    public short getShortValue() {
        Number number = getNumber();
        return number == null ? 0 : number.shortValue();
    }

    public float getFloatValue() {
        Number number = getNumber();
        return number == null ? 0 : number.floatValue();
    }

    public double getDoubleValue() {
        Number number = getNumber();
        return number == null ? 0 : number.doubleValue();
    }

    public Integer getInteger() {
        Number number = getNumber();
        return number == null ? null : Integer.valueOf(number.intValue());
    }

    public Long getLong() {
        Number number = getNumber();
        return number == null ? null : Long.valueOf(number.longValue());
    }

    public Short getShort() {
        Number number = getNumber();
        return number == null ? null : Short.valueOf(number.shortValue());
    }

    public Float getFloat() {
        Number number = getNumber();
        return number == null ? null : Float.valueOf(number.floatValue());
    }

    public Double getDouble() {
        Number number = getNumber();
        return number == null ? null : Double.valueOf(number.doubleValue());
    }

    public BigDecimal getBigDecimal() {
        Number number = getNumber();
        if (number == null || number instanceof BigDecimal) {
            return (BigDecimal) number;
        }
        // Goes through the number's text form, so Double 0.1 gives exactly 0.1.
        return new BigDecimal(number.toString());
    }

    public BigInteger getBigInteger() {
        BigDecimal number = getBigDecimal();
        // Drops the fraction: 2.7 gives 2.
        return number == null ? null : number.toBigInteger();
    }

    protected Number getNumber() {
        if (_value == null || _value instanceof Number) {
            return (Number) _value;
        }
        // Text values are trimmed and parsed (" 42 " gives 42, blank gives null); non-numeric text
        // throws NumberFormatException.
        String value = getString().trim();
        return value.length() == 0 ? null : new BigDecimal(value);
    }

    /**
     * Converte o valor para o tipo do campo.
     */
    protected Object convert(Object value) {
        // Streams and Clobs are read whole before the type is checked, so they are stored as
        // byte[] or String whatever the column type.
        if (value instanceof InputStream) {
            return readFully((InputStream) value);
        }
        if (value instanceof Clob) {
            Clob clob = (Clob) value;
            try {
                return clob.getSubString(1, (int) clob.length());
            } catch (SQLException e) {
                throw new IllegalArgumentException("CLOB ILEGIVEL NO CAMPO " + getName(), e);
            }
        }
        int type = getType();
        // A Date still goes on into a non-date column, and for a VARCHAR column it ends up stored
        // as a Timestamp.
        if (value == null || !(isNumeric(type) || isDate(type) || value instanceof Date)) {
            return value;
        }
        // A blank string in a numeric or date column becomes null rather than a parse error.
        if (value instanceof String && ((String) value).trim().length() == 0) {
            return null;
        }
        if (isNumeric(type)) {
            // Numbers keep their own class (an Integer stays an Integer); anything else is parsed,
            // so "abc" throws NumberFormatException.
            return value instanceof Number ? value : new BigDecimal(value.toString().trim());
        }
        if (!(value instanceof Date)) {
            // Text must be in JDBC escape format: yyyy-mm-dd, hh:mm:ss or yyyy-mm-dd hh:mm:ss[.f].
            return toDate(value.toString().trim());
        }
        // The instant in milliseconds is kept and only rewrapped in the column's java.sql class.
        long time = ((Date) value).getTime();
        if (type == Types.DATE) {
            return new java.sql.Date(time);
        }
        if (type == Types.TIME) {
            return new Time(time);
        }
        // An existing Timestamp is kept, so its nanoseconds survive.
        return value instanceof Timestamp ? value : new Timestamp(time);
    }

    /**
     * Any type other than DATE or TIME, VARCHAR included, is parsed as a Timestamp.
     */
    protected Date toDate(String value) {
        if (getType() == Types.DATE) {
            return java.sql.Date.valueOf(value);
        }
        if (getType() == Types.TIME) {
            return Time.valueOf(value);
        }
        return Timestamp.valueOf(value);
    }

    /**
     * Reads to the end but does not close the stream; an IOException is rethrown unchecked.
     */
    protected static byte[] readFully(InputStream in) {
        try {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalArgumentException("STREAM ILEGIVEL", e);
        }
    }

    /**
     * Only these types are stored as Number and written unquoted by getSQLValue; CHAR, BIT and the
     * rest are treated as text.
     */
    protected static boolean isNumeric(int type) {
        switch (type) {
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
            case Types.NUMERIC:
            case Types.DECIMAL:
                return true;
            default:
                return false;
        }
    }

    protected static boolean isDate(int type) {
        return type == Types.DATE || type == Types.TIME || type == Types.TIMESTAMP;
    }
}
