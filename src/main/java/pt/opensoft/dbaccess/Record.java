package pt.opensoft.dbaccess;

import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pt.opensoft.resource.ResourceConfig;
import pt.opensoft.util.ListUtil;

public class Record implements Serializable {
    protected List _fieldsOrder = new ArrayList(19);

    protected Map _fields = new HashMap(19);

    protected String _tableName;

    protected boolean _useTimestamp = false;

    /**
     * Cria um record totalmente vazio.
     */
    public Record() { }

    public Record(String tableName) {
        _tableName = tableName;
    }

    public Record(List fields) {
        addFields(fields);
    }

    /**
     * Cria um record com lista predefinida de campos.
     */
    public Record(String tableName, List fields) {
        this(fields);
        _tableName = tableName;
    }

    /**
     * Define a tabela para este record.
     */
    public void setTableName(String tableName) {
        _tableName = tableName;
    }

    /**
     * Retorna o nome da tabela associado a este record.
     */
    public String getTableName() {
        return _tableName;
    }

    /**
     * Proceder a copia de um Record existente para este.
     */
    public void copy(Record record) {
        _tableName = record.getTableName();

        Iterator iterator = record.getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            setFieldValue(field.getName(), field.getString());
        }
    }

    public void copyTo(Record other) {
        other.setTableName(_tableName);

        Iterator iterator = getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            other.setFieldValue(field.getName(), field.getString());
        }
    }

    /**
     * Retorna uma lista de campos (Field) enumeraveis pela ordem de introducao.
     */
    public List getFields() {
        return _fieldsOrder;
    }

    /**
     * Retorna uma lista de campos (String) enumeraveis pela ordem de introducao usando os nome dos campos.
     */
    public List getOrderedFieldNames() {
        List names = new ArrayList();
        Iterator iterator = _fieldsOrder.iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            names.add(field.getName());
        }
        return names;
    }

    /**
     * Adiciona uma lista de campos (TableFields) ao record (sem valores atribuidos).
     */
    public void addFields(List fields) {
        Iterator iterator = fields.iterator();
        while (iterator.hasNext()) {
            TableField field = (TableField) iterator.next();
            addField(field);
        }
    }

    /**
     * Adiciona um campo (TableField) que sera usado como base.
     */
    public void addField(TableField tfield) {
        Field field = new Field(tfield);
        addField(field);
    }

    /**
     * Adiciona um campo (TableField) que sera usado como base e fixa o valor inicial.
     */
    public void addField(TableField tfield, String value) {
        Field field = new Field(tfield, value);
        addField(field);
    }

    /**
     * Adiciona um field ao mapa de campos e a lista ordenada.
     */
    public void addField(Field field) {
        _fields.put(field.getName(), field);
        _fieldsOrder.add(field);
    }

    /**
     * Adiciona um campo (TableField) pelo nome que sera usado como base.
     */
    public Field addField(String name) {
        TableField field = new TableField(name);
        Field f = new Field(field);
        addField(f);
        return f;
    }

    /**
     * Adiciona um campo (TableField) pelo nome que sera usado como base e fixa o valor inicial.
     */
    public Field addField(String name, String value) {
        TableField field = new TableField(name);
        Field f = new Field(field, value);
        addField(f);
        return f;
    }

    /**
     * Adiciona um campo (TableField) pelo nome e tipo que sera usado como base.
     */
    public Field addField(String name, int type) {
        TableField field = new TableField(name, type);
        Field f = new Field(field);
        addField(f);
        return f;
    }

    /**
     * Remove um campo (TableField) pelo nome.
     */
    public void removeField(String name) {
        Field field = getField(name);
        if (field == null) {
            return; //not found
        }

        _fields.remove(name.toUpperCase());
        _fieldsOrder.remove(field);
    }

    /**
     * Remove um campo deste record.
     */
    public void removeField(Field field) {
        removeField(field.getName());
    }

    /**
     * Retorna o valor do Field associado ao nome do campo indicado.
     */
    public String getFieldValue(String name) {
        Field field = getField(name);
        if (field == null) {
            return null;
        }
        return field.getString();
    }

    /**
     * Retorna o Field associada ao parametro indicado.
     */
    public Field getField(String name) {
        return (Field) _fields.get(name.toUpperCase());
    }

    /**
     * Retorna o valor do Field dos campo parametrizado como string.
     */
    public String getString(String name) {
        Field field = getField(name);
        if (field == null) {
            return null;
        }
        return field.getString();
    }

    /**
     * Retorna o valor do Field dos campo parametrizado como Object.
     */
    public Object getObject(String name) {
        Field field = getField(name);
        if (field == null) {
            return null;
        }
        return field.getObject();
    }

    /**
     * Retorna o valor do Field dos campo parametrizado como Date.
     */
    public Date getDate(String name) {
        Field field = getField(name);
        if (field == null) {
            return null;
        }
        return field.getDate();
    }

    /**
     * Retorna o valor do Field dos campo parametrizado como int.
     */
    public int getInt(String name) {
        Field field = getField(name);
        return field.getInt();
    }

    /**
     * Retorna o valor do Field dos campo parametrizado como int.
     */
    public int getIntValue(String name) {
        Field field = getField(name);
        return field.getIntValue();
    }

    /**
     * Retorna o valor do Field dos campo parametrizado como long.
     */
    public long getLongValue(String name) {
        Field field = getField(name);
        return field.getLongValue();
    }

    /**
     * Retorna o valor do Field dos campo parametrizado como short.
     */
    public short getShortValue(String name) {
        Field field = getField(name);
        return field.getShortValue();
    }

    /**
     * Retorna o valor do Field dos campo parametrizado como float.
     */
    public float getFloatValue(String name) {
        Field field = getField(name);
        return field.getFloatValue();
    }

    /**
     * Retorna o valor do Field dos campo parametrizado como double.
     */
    public double getDoubleValue(String name) {
        Field field = getField(name);
        return field.getDoubleValue();
    }

    /**
     * Retorna o valor do Field dos campo parametrizado como Integer.
     */
    public Integer getInteger(String name) {
        Field field = getField(name);
        if (field == null) {
            return null;
        }
        return field.getInteger();
    }

    /**
     * Retorna o valor do Field dos campo parametrizado como Long.
     */
    public Long getLong(String name) {
        Field field = getField(name);
        if (field == null) {
            return null;
        }
        return field.getLong();
    }

    /**
     * Retorna o valor do Field dos campo parametrizado como Short.
     */
    public Short getShort(String name) {
        Field field = getField(name);
        if (field == null) {
            return null;
        }
        return field.getShort();
    }

    /**
     * Retorna o valor do Field dos campo parametrizado como BigInteger.
     */
    public BigInteger getBigInteger(String name) {
        Field field = getField(name);
        if (field == null) {
            return null;
        }
        return field.getBigInteger();
    }

    /**
     * Retorna o valor do Field dos campo parametrizado como BigDecimal.
     */
    public BigDecimal getBigDecimal(String name) {
        Field field = getField(name);
        if (field == null) {
            return null;
        }
        return field.getBigDecimal();
    }

    /**
     * Retorna o valor indicado, convertido para long.<br>
     */
    public long getBigDecimalAsLong(String name, int decimalPlaces) {
        return getBigDecimal(name).movePointRight(decimalPlaces).longValue();
    }

    /**
     * Retorna o valor do Field dos campo parametrizado como Float.
     */
    public Float getFloat(String name) {
        Field field = getField(name);
        if (field == null) {
            return null;
        }
        return field.getFloat();
    }

    /**
     * Retorna o valor do Field dos campo parametrizado como Double.
     */
    public Double getDouble(String name) {
        Field field = getField(name);
        if (field == null) {
            return null;
        }
        return field.getDouble();
    }

    /**
     * Retorna o valor do Field dos campo parametrizado como InputStream.
     */
    public InputStream getInputStream(String name) {
        Field field = getField(name);
        if (field == null) {
            return null;
        }
        return field.getInputStream();
    }

    /**
     * Retorna o valor do field com formato aprovado para SQL.
     */
    public String getSQLValue(String name) {
        Field field = getField(name);
        if (field == null) {
            return null;
        }
        return field.getSQLValue();
    }

    /**
     * Indica o tipo do field representado pelo campo parametrizado (definido no java.sql.Types).
     *
     * @see java.sql.Types
     */
    public int getFieldType(String name) {
        Field field = getField(name);
        return field.getType();
    }

    /**
     * Define o valor do field associado ao campo parametrizado para ser gravado na base de dados
     */
    public void setField(String name, String value) {
        setFieldValue(name, value);
    }

    /**
     * Define o valor do field associado ao campo parametrizado para ser gravado na base de dados
     */
    public void setFieldValue(String name, Object value) {
        Field field = getField(name);
        if (field == null) {
            return;
        }
        field.setValue(value);
    }

    /**
     * Define o valor do field associado ao campo parametrizado para ser gravado na base de dados
     */
    public void setFieldValue(String name, Object value, boolean trim) {
        Field field = getField(name);
        if (field == null) {
            return;
        }
        field.setValue(value, trim);
    }

    /**
     * Define o valor do field associado ao campo parametrizado para ser gravado na base de dados
     */
    public void setFieldValue(String name, String value) {
        Field field = getField(name);
        if (field == null) {
            return;
        }
        field.setValue(value);
    }

    /**
     * Define o valor do field associado ao campo parametrizado para ser gravado na base de dados
     */
    public void setFieldValue(String name, String value, boolean trim) {
        Field field = getField(name);
        if (field == null) {
            return;
        }
        field.setValue(value, trim);
    }

    /**
     * Define o valor do field associado ao campo parametrizado para ser gravado na base de dados, como uma data
     */
    public void setFieldValue(String name, Date value) {
        Field field = getField(name);
        if (field == null) {
            return;
        }
        field.setValue(value);
    }

    /**
     * Define o valor do field associado ao campo parametrizado para ser gravado na base de dados
     */
    public void setFieldValue(String name, char value) {
        Field field = getField(name);
        if (field == null) {
            return;
        }
        field.setValue(value);
    }

    /**
     * Define o valor do field associado ao campo parametrizado para ser gravado na base de dados
     */
    public void setFieldValue(String name, int value) {
        Field field = getField(name);
        if (field == null) {
            return;
        }
        field.setValue(value);
    }

    /**
     * Define o valor do field associado ao campo parametrizado para ser gravado na base de dados
     */
    public void setFieldValue(String name, long value) {
        Field field = getField(name);
        if (field == null) {
            return;
        }
        field.setValue(value);
    }

    /**
     * Define o valor do field associado ao campo parametrizado para ser gravado na base de dados
     */
    public void setFieldValue(String name, short value) {
        Field field = getField(name);
        if (field == null) {
            return;
        }
        field.setValue(value);
    }

    /**
     * Define o valor do field associado ao campo parametrizado para ser gravado na base de dados
     */
    public void setFieldValue(String name, float value) {
        Field field = getField(name);
        if (field == null) {
            return;
        }
        field.setValue(value);
    }

    /**
     * Define o valor do field associado ao campo parametrizado para ser gravado na base de dados
     */
    public void setFieldValue(String name, double value) {
        Field field = getField(name);
        if (field == null) {
            return;
        }
        field.setValue(value);
    }

    /**
     * Define o valor do field associado, Converte valor long em BigDecimal.<br>
     */
    public void setLongAsBigDecimal(String name, long decimalValue, int decimalPlaces) {
        setFieldValue(name, new BigDecimal(String.valueOf(decimalValue)).movePointLeft(decimalPlaces));
    }

    /**
     * Coloca todos os campos a valor defeito.
     */
    public void setFieldValuesDefaults() {
        Iterator iterator = getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            field.setDefaultValue();
        }
    }

    /**
     * Coloca o campo indicado a valor defeito.
     */
    public void setFieldValueDefault(String name) {
        Field field = getField(name);
        if (field == null) {
            return;
        }
        field.setDefaultValue();
    }

    public void setFieldValues(String nameValues) {
        pt.opensoft.field.Record nv = ResourceConfig.fromNameValueString("", nameValues);
        List names = nv.getValues();
        for (int i = 0; i < names.size(); i++) {
            String key = (String) names.get(i);
            if (exists(key)) {
                setFieldValue(key, nv.getString(key));
            } else {
                addField(key, nv.getString(key));
            }
        }
    }

    /**
     * Define o estado modificado de todos os campos.
     */
    public void setModified(boolean modified) {
        Iterator iterator = getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            field.setModified(modified);
        }
    }

    /**
     * Sets the modified state of the named field.
     */
    public void setModified(String name, boolean modified) {
        Field field = getField(name);
        if (field == null) {
            return;
        }
        field.setModified(modified);
    }

    /**
     * Verifica se o nome indicado existe neste record.
     */
    public boolean exists(String name) {
        return _fields.containsKey(name.toUpperCase());
    }

    /**
     * If the field does not exist or has null value, then return true
     *
     * @return true or false
     */
    public boolean isNull(String name) {
        Field field = getField(name);
        if (field == null) {
            return true;
        } else {
            return field.getObject() == null;
        }
    }

    /**
     * Verifica se o estado de qualquer campo do record e modificado.
     */
    public boolean isModified() {
        Iterator iterator = getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            if (field.isModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks for all the fields if all are empty.
     *
     * @return true if all fields are empty, otherwise FALSE.
     */
    public boolean isEmpty() {
        if (_fields.isEmpty()) {
            return true;
        }

        Iterator iterator = getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            if (!field.isEmpty()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks if the named field does not exist or is empty.
     *
     * @return true if it is empty, otherwise FALSE.
     */
    public boolean isEmpty(String name) {

        Field field = getField(name);
        if (field == null) {
            return true;
        }

        return field.isEmpty();
    }

    /**
     * Compara o conteudo de chaves entre este record e aquele indicado.
     */
    public boolean hasSameKey(Record other) {
        String keys = getKeyValues();
        String otherKeys = other.getKeyValues();
        return keys.equals(otherKeys);
    }

    /**
     * Compara os nomes e valores dos campos com valor entre este record e aquele indicado.
     */
    public boolean hasSameValue(Record other) {

        String values = getFieldNamesAndValues();
        String otherValues = other.getFieldNamesAndValues();
        return values.equals(otherValues);
    }

    /**
     * Compara o conteudo de valores (qualquer) entre este record e aquele indicado.
     */
    @Override
    public boolean equals(Object object) {

        if (object == null) {
            return false;
        }

        if (object instanceof Record == false) {
            return false;
        }

        Record otherRecord = (Record) object;
        return hasSameValue(otherRecord);
    }

    @Override
    public int hashCode() {
        return getFieldNamesAndValues().hashCode();
    }

    /**
     * Cria uma clausula update para este record especificado, tabela e chave; null se nenhum campo nao chave foi
     * modificado.
     *
     * @param keyNames
     *            nomes dos campos usados na clausula where.
     */
    public String makeUpdateClause(String tableName, String[] keyNames) {
        StringBuffer update = new StringBuffer();
        update.append("update ");
        update.append(tableName);
        update.append(" set ");

        int length = update.length();
        Iterator iterator = getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            String fieldName = field.getName();
            String fieldValue = field.getSQLValue();
            boolean isUpdateable = !field.isKey() && field.isModified();
            if (isUpdateable) {
                if (update.length() != length) {
                    update.append(", ");
                }
                update.append(fieldName);
                update.append(" = ");
                update.append(fieldValue);
            }
        }

        if (update.length() == length) {
            return null; // nenhum campo a actualizar
        }

        // add record identifiers
        update.append(" where ");
        update.append(makeWhereClause(keyNames));
        return update.toString();
    }

    /**
     * Cria uma clausula update para este record especificado; null se nenhum campo nao chave foi modificado.
     */
    public String makeUpdateClause() {
        return makeUpdateClause(_tableName);
    }

    /**
     * Cria uma clausula update para este record especificado; null se nenhum campo nao chave foi modificado.
     */
    public String makeUpdateClause(String tableName) {
        StringBuffer update = new StringBuffer();
        update.append("update ");
        update.append(tableName);
        update.append(" set ");

        int length = update.length();
        Iterator iterator = getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            String fieldName = field.getName();
            String fieldValue = field.getSQLValue();
            boolean isUpdateable = !field.isKey() && field.isModified();
            if (isUpdateable) {
                if (update.length() != length) {
                    update.append(", ");
                }
                update.append(fieldName);
                update.append(" = ");
                update.append(fieldValue);
            }
        }

        if (update.length() == length) {
            return null; // nenhum campo a actualizar
        }

        // add record identifiers
        update.append(" where ");
        update.append(makeWhereClause());
        return update.toString();
    }

    /**
     * Constroi uma clausula insert baseada no conteudo deste record.
     */
    public String makeInsertClause() {
        return makeInsertClause(_tableName);
    }

    /**
     * Constroi uma clausula insert baseada no conteudo deste record.
     */
    public String makeInsertClause(String tableName) {
        StringBuffer insert = new StringBuffer();
        insert.append("insert into ");
        insert.append(tableName);
        insert.append(" (");
        insert.append(getFieldNames(","));
        insert.append(") values (");
        insert.append(getFieldValues(","));
        insert.append(")");
        return insert.toString();
    }

    /**
     * Cria uma clausula delete baseada no conteudo actual deste record.
     */
    public String makeDeleteClause() {
        return makeDeleteClause(_tableName);
    }

    /**
     * Cria uma clausula delete baseada no conteudo actual deste record.
     */
    public String makeDeleteClause(String tableName) {
        StringBuffer delete = new StringBuffer();
        delete.append("delete from ");
        delete.append(tableName);
        delete.append(" where ");
        delete.append(makeWhereClause());
        return delete.toString();
    }

    /**
     * Cria uma clausula delete baseada no conteudo dos campos indicados deste record.
     */
    public String makeDeleteClause(String tableName, String[] fieldNames) {
        StringBuffer delete = new StringBuffer();
        delete.append("delete from ");
        delete.append(tableName);
        delete.append(" where ");
        delete.append(makeWhereClause(fieldNames));
        return delete.toString();
    }

    /**
     * Constroi uma clausula where para este record usando o conteudo dos campos parametrizados.
     */
    public String makeWhereClause(String[] fieldNames) {
        StringBuffer where = new StringBuffer();
        for (int i = 0; i < fieldNames.length; i++) {
            Field field = getField(fieldNames[i]);
            if (field == null) {
                continue;
            }
            if (where.length() != 0) {
                where.append(" and ");
            }
            where.append(field.getName());
            where.append(" = ");
            where.append(field.getSQLValue());
        }
        return where.toString();
    }

    /**
     * Constroi uma clausula where para este record usando o conteudo dos campos chave.
     */
    public String makeWhereClause() {
        StringBuffer where = new StringBuffer();
        Iterator iterator = getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            if (!field.isKey()) {
                continue;
            }

            if (where.length() != 0) {
                where.append(" and ");
            }
            where.append(field.getName());
            where.append(" = ");
            where.append(field.getSQLValue());
        }
        return where.toString();
    }

    /**
     * Constroi uma clausula order by para este record usando os nomes dos campos chave.
     */
    public String makeOrderByClause() {
        StringBuffer orderBy = new StringBuffer();
        orderBy.append("order by ");
        orderBy.append(getKeyNames(", "));
        return orderBy.toString();
    }

    public List getFieldNames() {
        return ListUtil.toList(_fields.keySet());
    }

    public String getFieldNames(String separator) {
        StringBuffer fieldNames = new StringBuffer();
        Iterator iterator = getFields().iterator();
        while (iterator.hasNext()) {

            Field field = (Field) iterator.next();
            String fieldName = field.getName();
            String fieldValue = field.getString();
            if (fieldValue == null) {
                continue;
            }

            if (fieldNames.length() != 0) {
                fieldNames.append(separator);
            }
            fieldNames.append(fieldName);
        }
        return fieldNames.toString();
    }

    /**
     * Retorna uma string contendo a lista de nomes de campos chaves.
     */
    public String getKeyNames() {
        return getKeyNames(", ");
    }

    /**
     * Returna uma string contendo listagem com separador de campos chaves. Nota: util para statement sql
     */
    public String getKeyNames(String separator) {
        StringBuffer fieldNames = new StringBuffer();
        Iterator iterator = getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            if (!field.isKey()) {
                continue;
            }
            String fieldName = field.getName();
            String fieldValue = field.getString();
            if (fieldValue == null) {
                continue;
            }

            if (fieldNames.length() != 0) {
                fieldNames.append(separator);
            }
            fieldNames.append(fieldName);
        }
        return fieldNames.toString();
    }

    /**
     * Retorna uma string contendo listagem com separador de valores de campos Nota: util para statement sql
     */
    public String getFieldValues() {
        return getFieldValues(", ");
    }

    /**
     * Retorna uma string contendo listagem com separador dos valores dos campos Nota: util para statement sql
     */
    public String getFieldValues(String separator) {
        StringBuffer fieldValues = new StringBuffer();
        Iterator iterator = getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            String fieldValue = field.getString();
            if (fieldValue == null) {
                continue;
            }

            if (fieldValues.length() != 0) {
                fieldValues.append(separator);
            }
            fieldValues.append(field.getSQLValue());
        }
        return fieldValues.toString();
    }

    /**
     * Retorna uma string contendo listagem com separador de valores de campos chaves. Nota: util para statement sql
     */
    public String getKeyValues() {
        return getKeyValues(", ");
    }

    /**
     * Returna uma string contendo listagem com separador de valores de campos chaves. Nota: util para statement sql
     */
    public String getKeyValues(String separator) {
        StringBuffer fieldValues = new StringBuffer();
        Iterator iterator = getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            String fieldValue = field.getSQLValue();
            if (fieldValue == null) {
                continue;
            }

            if (!field.isKey()) {
                continue; //ignore
            }

            if (fieldValues.length() != 0) {
                fieldValues.append(separator);
            }
            fieldValues.append(fieldValue);
        }
        return fieldValues.toString();
    }

    /**
     * Retorna a string contendo listagem com separador dos valores SQL dos campos indicados
     */
    public String getFieldValues(String[] fieldNames) {
        return getFieldValues(fieldNames, ", ");
    }

    /**
     * Retorna uma string contendo listagem com separador de valores especificados Nota: util para clausulas sql
     */
    public String getFieldValues(String[] fieldNames, String separator) {
        StringBuffer fieldValues = new StringBuffer();
        for (int i = 0; i < fieldNames.length; i++) {
            String fieldName = fieldNames[i];
            Field field = getField(fieldName);
            String fieldValue = field.getSQLValue();
            if (fieldValue == null) {
                continue;
            }

            if (fieldValues.length() != 0) {
                fieldValues.append(separator);
            }
            fieldValues.append(fieldValue);
        }
        return fieldValues.toString();
    }

    /**
     * Retorna a string de campos com " = " como separador de nome e valor. Nota: comumente usado para accoes de
     * actualizacao sql
     */
    public String getFieldNamesAndValues() {
        return getFieldNamesAndValues(" = ", ", ");
    }

    /**
     * Retorna a string de nomes e valores dos campos com os separadores indicados. Nota: comumente usado para accoes
     * de actualizacao sql
     */
    public String getFieldNamesAndValues(String separator, String fieldSeparator) {
        StringBuffer text = new StringBuffer();
        Iterator iterator = getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            String fieldName = field.getName();
            String fieldValue = field.getSQLValue();
            if (fieldValue == null) {
                continue;
            }
            if (text.length() != 0) {
                text.append(fieldSeparator);
            }
            text.append(fieldName);
            text.append(separator);
            text.append(fieldValue);
        }
        return text.toString();
    }

    /**
     * Retorna a string de campos chave com " = " como separador de nome e valor. Nota: comumente usado para accoes de
     * actualizacao sql
     */
    public String getKeyNamesAndValues() {
        return getKeyNamesAndValues(" = ", ", ");
    }

    /**
     * Returna a string de campos de nomes e valores exclusivamente de campos/chaves parametrizadas com separador
     * especificado.
     */

    public String getKeyNamesAndValues(String separator, String fieldsSeparator) {
        StringBuffer fields = new StringBuffer();
        Iterator iterator = getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            if (!field.isKey()) {
                continue;
            }

            String fieldName = field.getName();
            String fieldValue = field.getSQLValue();
            if (fieldValue == null) {
                continue;
            }

            if (fields.length() != 0) {
                fields.append(fieldsSeparator);
            }
            fields.append(fieldName);
            fields.append(separator);
            fields.append(fieldValue);
        }
        return fields.toString();
    }

    /**
     * Indica se timestamp e ou nao usado neste record.
     */
    public void useTimestamp(boolean useTimestamp) {
        _useTimestamp = useTimestamp;
    }

    /**
     * Retorna a string hash usada em chaves de cache, composta pelos valores das chaves.
     */
    public String getHashString() {
        return getKeyValues(";");
    }

    /**
     * Limpa todos os campos.
     */
    public void clear() {
        Iterator iterator = getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            field.clear();
        }
    }

    @Override
    public String toString() {
        StringBuffer text = new StringBuffer();
        Iterator iterator = getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            String fieldName = field.getName();
            String fieldValue = field.getSQLValue();
            if (text.length() != 0) {
                text.append(", ");
            }
            text.append(fieldName);
            text.append(" = ");
            text.append(fieldValue);
        }
        return text.toString();
    }
}
