package pt.opensoft.dbaccess;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tabela da base de dados: cria os seus records e insere, actualiza e apaga-os pelos campos chave. Os valores vao
 * sempre como parametros JDBC.
 */
public class Table {
    protected String _tableName;

    protected Class _recordClass = Record.class;

    protected boolean _trim = false;

    public Table(String tableName) {
        _tableName = tableName;
    }

    /**
     * @param className
     *            classe (Record ou subclasse, com construtor sem argumentos) dos records desta tabela; e o seu
     *            construtor que define os campos (TableField) da tabela.
     */
    public Table(String className, String tableName) {
        this(tableName);
        try {
            _recordClass = Class.forName(className).asSubclass(Record.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("CLASSE DE RECORD DESCONHECIDA: " + className, e);
        }
    }

    /**
     * Indica se os valores lidos da base de dados sao guardados sem espacos nas pontas.
     */
    public boolean hasTrim() {
        return _trim;
    }

    /**
     * Cria um record vazio desta tabela, com os campos definidos pela classe de record.
     */
    public Record newRecord() {
        try {
            Record record = (Record) _recordClass.getDeclaredConstructor().newInstance();
            record.setTableName(_tableName);
            return record;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("NAO FOI POSSIVEL CRIAR RECORD " + _recordClass.getName(), e);
        }
    }

    /**
     * Insere o record com os campos que tem valor.
     */
    public int insertRecord(DBConnect dbc, Record record) throws SQLException {
        StringBuffer names = new StringBuffer();
        StringBuffer marks = new StringBuffer();
        List values = new ArrayList();
        Iterator iterator = record.getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            if (field.getObject() == null) {
                continue;
            }
            if (!values.isEmpty()) {
                names.append(",");
                marks.append(",");
            }
            names.append(field.getName());
            marks.append("?");
            values.add(field);
        }
        return execute(dbc, "insert into " + _tableName + " (" + names + ") values (" + marks + ")", values);
    }

    /**
     * Actualiza os campos modificados que nao sao chave, na linha dos campos chave do record.
     */
    public int updateRecord(DBConnect dbc, Record record) throws SQLException {
        StringBuffer set = new StringBuffer();
        List values = new ArrayList();
        Iterator iterator = record.getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            if (field.isKey() || !field.isModified()) {
                continue;
            }
            if (!values.isEmpty()) {
                set.append(", ");
            }
            set.append(field.getName());
            set.append(" = ?");
            values.add(field);
        }
        String where = makeWhere(record, values);
        return execute(dbc, "update " + _tableName + " set " + set + " where " + where, values);
    }

    /**
     * Apaga a linha dos campos chave do record.
     */
    public int deleteRecord(DBConnect dbc, Record record) throws SQLException {
        List values = new ArrayList();
        String where = makeWhere(record, values);
        return execute(dbc, "delete from " + _tableName + " where " + where, values);
    }

    /**
     * Condicao pelos campos chave; junta-os a lista de parametros.
     */
    protected String makeWhere(Record record, List values) {
        StringBuffer where = new StringBuffer();
        Iterator iterator = record.getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            if (!field.isKey()) {
                continue;
            }
            if (where.length() != 0) {
                where.append(" and ");
            }
            where.append(field.getName());
            where.append(" = ?");
            values.add(field);
        }
        return where.toString();
    }

    protected int execute(DBConnect dbc, String sql, List fields) throws SQLException {
        PreparedStatement statement = dbc.getConnection().prepareStatement(sql);
        try {
            for (int i = 0; i < fields.size(); i++) {
                Field field = (Field) fields.get(i);
                if (field.getObject() == null) {
                    statement.setNull(i + 1, field.getType());
                } else {
                    statement.setObject(i + 1, field.getObject(), field.getType());
                }
            }
            return statement.executeUpdate();
        } finally {
            statement.close();
        }
    }
}
