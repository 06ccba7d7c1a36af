package pt.opensoft.dbaccess;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class RecordEnumeration {
    protected Table _table = null;

    protected ResultSet _results = null;

    protected int _offset = 0;

    protected int _max = 1;

    protected int _count = 0;

    protected boolean _hasMoreRecords = false;

    protected boolean _calledHasMoreRecords = false;

    protected List _keyNames = null;

    protected RecordEnumeration() {}

    /**
     * Cria uma enumeracao de record baseada nos results (resultset) parametrizados. Se o parametro max for "-1"
     * significa que a enumeracao nao tem qualquer limite.
     */
    public RecordEnumeration(Table table, ResultSet results, int offset, int max) {
        _table = table;
        _results = results;
        _offset = offset;
        _max = max;
        _count = 0;
    }

    /**
     * Verifica se existe mais records, caso nao exista significa que o fim da enumeracao foi alcancado.
     */
    public boolean hasMoreRecords() throws SQLException {
        if (!_calledHasMoreRecords) {
            _calledHasMoreRecords = true;
            _hasMoreRecords = next();
        }
        return _hasMoreRecords;
    }

    /**
     * Retorna o proximo record enumerado.
     */
    public Record nextRecord() throws SQLException {
        if (hasMoreRecords() == false) {
            throw new NoSuchElementException("NO MORE RECORDS");
        }
        _calledHasMoreRecords = false;
        return makeRecordFromResultSet(_results);
    }

    /**
     * Fecha a enumeracao
     */
    protected void close() throws SQLException {
        if (_results != null) {
            _results.close();
        }
        _results = null;
    }

    /**
     * Avanca para o proximo record verificando o offset e o limite; se nao houver mais records a enumeracao e
     * fechada.
     */
    protected boolean next() throws SQLException {
        // skips offset
        while (_count < _offset) {
            if (!(_results.next())) {
                close();
                return false;
            }
            _count++;
        }

        // max counts only the records returned, not the skipped offset
        if ((_max != -1) && (_count - _offset >= _max)) {
            close();
            return false;
        }

        // verify next
        if (!(_results.next())) {
            close();
            return false;
        }

        _count++;
        return true;
    }

    /**
     * Compila um record baseado nos results (resultset) de dados corrente. Esta funcao nao e responsavel pelo
     * movimento (next) de results.
     */
    protected Record makeRecordFromResultSet(ResultSet results) throws SQLException {
        ResultSetMetaData metaData = results.getMetaData();

        Record record = _table.newRecord();
        for (int i = 0; i < metaData.getColumnCount(); i++) {
            String fieldName = metaData.getColumnName(i + 1);
            int type = metaData.getColumnType(i + 1);

            Object object = null;
            switch (type) {
                case Types.LONGVARBINARY:
                    object = results.getBinaryStream(i + 1);
                    break;

                case Types.LONGVARCHAR:
                    object = results.getAsciiStream(i + 1);
                    break;

                case Types.DATE:
                    object = results.getTimestamp(i + 1);
                    break;

                case Types.CLOB:
                    object = results.getClob(i + 1);
                    break;

                default:
                    object = results.getObject(i + 1);
            }
            if (!record.exists(fieldName) && _table._recordClass == Record.class) {
                record.addField(new TableField(fieldName, type, isKey(results, fieldName), null));
            }
            record.setFieldValue(fieldName, object, _table.hasTrim());
        }

        // disable modified - clear 'any'
        record.setModified(false);

        return record;
    }

    /**
     * Verifica se a coluna pertence a chave primaria da tabela, lida da base de dados na primeira chamada.
     */
    protected boolean isKey(ResultSet results, String fieldName) throws SQLException {
        if (_keyNames == null) {
            _keyNames = new ArrayList();
            ResultSet keys = results.getStatement().getConnection().getMetaData().getPrimaryKeys(null, null, _table._tableName);
            while (keys.next()) {
                _keyNames.add(keys.getString("COLUMN_NAME").toUpperCase());
            }
            keys.close();
        }
        return _keyNames.contains(fieldName.toUpperCase());
    }
}
