package pt.opensoft.dbaccess;

import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;

import pt.opensoft.util.DateTime;

public class StatusTable extends TimestampTable {

    public static final int DELETE = 30;

    public static final int UPDATE = 20;

    public static final int CREATE = 10;

    protected DateFormat _format = DateTime.getFormater("yyyyMMdd", true);

    public StatusTable(String tableName) {
        super(tableName);
    }

    public StatusTable(String className, String tableName) {
        super(className, tableName);
    }

    /**
     * Updates a record, setting its status to UPDATE unless the status date is today, in which case it stays CREATE.
     *
     * @exception SQLException
     *                if the update fails.
     */
    @Override
    public int updateRecord(DBConnect dbc, Record record) throws SQLException {
        String today = _format.format(new Date());
        String lastUpdate = _format.format(record.getDate("statusDate"));
        if (today.compareTo(lastUpdate) != 0) {
            record.setFieldValue("status", UPDATE);
        } else {
            record.setFieldValue("status", CREATE);
        }

        return super.updateRecord(dbc, record);
    }

    /**
     * Inserts a record into the database with status CREATE.
     *
     * @param record
     *            from which data is retrieved.
     * @exception SQLException
     *                if an errors occur during transaction execution.
     */
    @Override
    public int insertRecord(DBConnect dbc, Record record) throws SQLException {
        record.setFieldValue("status", CREATE);

        return super.insertRecord(dbc, record);
    }

    /**
     * Marks a record as deleted by setting its status to DELETE. THIS IS NOT A REAL DELETE RECORD.
     *
     * @exception SQLException
     *                if the update fails.
     */
    @Override
    public int deleteRecord(DBConnect dbc, Record record) throws SQLException {
        record.setFieldValue("status", DELETE);

        return super.updateRecord(dbc, record);
    }

    /**
     * Deletes a record from the database.
     *
     * @exception SQLException
     *                if the deletion fails.
     */
    public int deleteRecordPhysically(DBConnect dbc, Record record) throws SQLException {
        return super.deleteRecord(dbc, record);
    }
}
