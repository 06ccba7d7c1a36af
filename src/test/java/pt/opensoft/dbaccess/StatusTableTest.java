/*
 * Tests StatusTable against a PostgreSQL table that is dropped and recreated around each test. An
 * insert writes status 10 and a statusDate. An update of a row last changed before today writes
 * status 20, while one on the same day keeps CREATE. deleteRecord keeps the row with DELETE
 * status, whereas deleteRecordPhysically removes it. Rows are read back through RecordEnumeration
 * ordered by id, and assertRow compares status dates by day only.
 */
package pt.opensoft.dbaccess;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StatusTableTest {

    /**
     * id is the key; StatusTable fills status and statusDate itself.
     */
    public static class Pessoa extends Record {
        public Pessoa() {
            addField(new TableField("id", Types.INTEGER, true, null));
            addField("nome", Types.VARCHAR);
            addField("status", Types.INTEGER);
            addField("statusDate", Types.TIMESTAMP);
        }
    }

    /**
     * The third test replaces this table with one built without a record class.
     */
    private StatusTable table = new StatusTable(Pessoa.class.getName(), "dbaccess_pessoa");

    private Connection connection;

    private DBConnect dbc;

    @Before
    public void createTable() throws SQLException {
        connection = TestDatabase.connect();
        dbc = new DBConnect(connection);
        // Dropping first lets a test start clean even after a run that failed before dropTable.
        execute("drop table if exists dbaccess_pessoa");
        execute("create table dbaccess_pessoa (id integer primary key, nome varchar(40), status integer, statusDate timestamp)");
    }

    @After
    public void dropTable() throws SQLException {
        execute("drop table dbaccess_pessoa");
        connection.close();
    }

    @Test
    public void insertsUpdatesAndDeletesWithStatus() throws Exception {
        Record ana = insert(1, "Ana");
        insert(2, "Joana d'Arc");
        Record rui = insert(3, "Rui");
        // The statusDate is read from the record because the insert set it to the current time.
        assertEquals("insert into dbaccess_pessoa (ID,NOME,STATUS,STATUSDATE) values (1,'Ana',10,'"
                + ana.getString("statusDate") + "')", ana.makeInsertClause());

        // last changed two days ago, so this update is an UPDATE
        execute("update dbaccess_pessoa set statusDate = statusDate - interval '2 days' where id = 2");
        // An offset of 1 and a max of 1 give the second row by id, which is id 2.
        Record joana = (Record) read(1, 1).get(0);
        assertEquals("Joana d'Arc", joana.getString("nome"));
        joana.setFieldValue("nome", "Joana");
        // updateRecord returns the number of rows changed.
        assertEquals(1, table.updateRecord(dbc, joana));
        // Status 20 and a fresh statusDate, because the stored date had been moved two days back.
        assertEquals("update dbaccess_pessoa set NOME = 'Joana', STATUS = 20, STATUSDATE = '"
                + joana.getString("statusDate") + "' where ID = 2", joana.makeUpdateClause());

        // Deletes by status: the row stays, marked DELETE.
        assertEquals(1, table.deleteRecord(dbc, rui));
        // Removes the row from the table.
        assertEquals(1, table.deleteRecordPhysically(dbc, ana));
        assertEquals("delete from dbaccess_pessoa where ID = 1", ana.makeDeleteClause());

        // A max of -1 reads every row after the offset.
        List all = read(0, -1);
        // Two rows remain: Ana was removed, while Rui is still there with DELETE status.
        assertEquals(2, all.size());
        assertRow((Record) all.get(0), 2, "Joana", StatusTable.UPDATE);
        assertRow((Record) all.get(1), 3, "Rui", StatusTable.DELETE);
    }

    @Test
    public void updateOnTheDayOfCreationKeepsCreate() throws Exception {
        Record ana = insert(1, "Ana");
        ana.setFieldValue("nome", "Ana Maria");
        // Same day as the insert, so the status stays CREATE.
        assertEquals(1, table.updateRecord(dbc, ana));

        assertRow((Record) read(0, -1).get(0), 1, "Ana Maria", StatusTable.CREATE);
    }

    @Test
    public void readsAndUpdatesThroughATableWithoutRecordClass() throws Exception {
        insert(1, "Último");
        // Moves the date back so that the next update counts as UPDATE.
        execute("update dbaccess_pessoa set statusDate = statusDate - interval '2 days'");
        // A table with no record class must still read the columns and write the update.
        table = new StatusTable("dbaccess_pessoa");
        Record record = (Record) read(0, -1).get(0);
        assertEquals("Último", record.getString("nome"));
        record.setFieldValue("nome", "Primeiro");
        assertEquals(1, table.updateRecord(dbc, record));

        assertRow((Record) read(0, -1).get(0), 1, "Primeiro", StatusTable.UPDATE);
    }

    private Record insert(int id, String nome) throws SQLException {
        Record record = table.newRecord();
        record.setFieldValue("id", id);
        record.setFieldValue("nome", nome);
        assertEquals(1, table.insertRecord(dbc, record));
        return record;
    }

    /**
     * Reads the rows ordered by id, skipping offset rows and keeping up to max.
     */
    private List read(int offset, int max) throws SQLException {
        ResultSet results = connection.createStatement().executeQuery("select * from dbaccess_pessoa order by id");
        RecordEnumeration records = new RecordEnumeration(table, results, offset, max);
        List list = new ArrayList();
        while (records.hasMoreRecords()) {
            list.add(records.nextRecord());
        }
        return list;
    }

    private void assertRow(Record record, int id, String nome, int status) {
        // Every status change sets statusDate to now, so only the day is compared. Joining the
        // values into one string shows all four at once when the assertion fails.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(id + " " + nome + " " + status + " " + today, record.getIntValue("id") + " " + record.getString("nome")
                + " " + record.getIntValue("status") + " " + new SimpleDateFormat("yyyyMMdd").format(record.getDate("statusDate")));
    }

    private void execute(String sql) throws SQLException {
        connection.createStatement().execute(sql);
    }
}
