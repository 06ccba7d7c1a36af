/*
 * Sets the statusDate field to the current time just before each insert or update, then lets Table
 * build and run the SQL. Deletes are not stamped.
 */
package pt.opensoft.dbaccess;

import java.sql.SQLException;
import java.util.Date;

/**
 * Tabela que carimba o campo statusDate com a data e hora de cada insercao e actualizacao.
 */
public class TimestampTable extends Table {

    /**
     * Field name given to Record.setFieldValue on every insert and update.
     */
    public static final String TIMESTAMP_FIELD = "statusDate";

    public TimestampTable(String tableName) {
        super(tableName);
    }

    public TimestampTable(String className, String tableName) {
        super(className, tableName);
    }

    @Override
    public int insertRecord(DBConnect dbc, Record record) throws SQLException {
        record.setFieldValue(TIMESTAMP_FIELD, new Date());
        return super.insertRecord(dbc, record);
    }

    @Override
    public int updateRecord(DBConnect dbc, Record record) throws SQLException {
        record.setFieldValue(TIMESTAMP_FIELD, new Date());
        return super.updateRecord(dbc, record);
    }
}
