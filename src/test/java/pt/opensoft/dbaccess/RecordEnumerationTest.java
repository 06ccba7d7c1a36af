/*
 * Tests that RecordEnumeration skips the first offset rows, then returns at most max rows, and
 * closes the ResultSet afterwards. It runs against PostgreSQL through TestDatabase and uses
 * generate_series for its rows.
 */
package pt.opensoft.dbaccess;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RecordEnumerationTest {

    /**
     * Record with a single integer field n, given to the Table by its class name.
     */
    public static class Numero extends Record {
        public Numero() {
            addField("n", Types.INTEGER);
        }
    }

    @Test
    public void maxCountsOnlyTheRecordsAfterTheOffset() throws Exception {
        Connection connection = TestDatabase.connect();
        try {
            ResultSet results = connection.createStatement().executeQuery("select generate_series(1, 20) as n");
            RecordEnumeration records = new RecordEnumeration(new Table(Numero.class.getName(), "numeros"), results, 10, 5);
            List numbers = new ArrayList();
            while (records.hasMoreRecords()) {
                // The field was added as "n" and is read here as "N"; the test passes only if
                // field lookup ignores case.
                numbers.add(records.nextRecord().getInteger("N"));
            }

            // An offset of 10 skips rows 1 to 10, and a max of 5 stops after 11 to 15.
            assertEquals(List.of(11, 12, 13, 14, 15), numbers);
            // The result set must be closed once the enumeration is used up.
            assertEquals(true, results.isClosed());
        } finally {
            connection.close();
        }
    }
}
