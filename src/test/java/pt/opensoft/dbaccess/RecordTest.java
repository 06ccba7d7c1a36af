/*
 * Tests the SQL that Record builds from typed fields. Numbers go unquoted, text is quoted with
 * apostrophes doubled, an empty numeric value becomes null, and the key field goes into the
 * update's where clause. It also tests that setFieldValues parses "name=value;..." pairs.
 */
package pt.opensoft.dbaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Types;

import org.junit.Test;

public class RecordTest {

    @Test
    public void sqlValuesFollowTheFieldTypes() {
        Record record = new Record("t");
        // The true flag makes id the key: the insert lists it, and the update uses it only in its
        // where clause.
        record.addField(new TableField("id", Types.INTEGER, true, null));
        record.addField("nome", Types.VARCHAR);
        record.addField("valor", Types.NUMERIC);
        record.addField("dia", Types.DATE);
        record.addField("nota");
        // The name "Id" reaches the field added as "id", so names are matched ignoring case.
        record.setFieldValue("Id", "7");
        // The true flag trims " O'Neil " to O'Neil; the apostrophe is then doubled in the SQL.
        record.setFieldValue("nome", " O'Neil ", true);
        // An empty numeric value is stored as null: left out of the insert, written as VALOR =
        // null in the update, and read back as null.
        record.setFieldValue("valor", "");
        record.setFieldValue("dia", "2024-02-29");
        // A field added without a type is quoted as text, so the int 5 becomes '5'.
        record.setFieldValue("nota", 5);

        assertEquals("insert into t (ID,NOME,DIA,NOTA) values (7,'O''Neil','2024-02-29','5')", record.makeInsertClause());
        assertEquals("update t set NOME = 'O''Neil', VALOR = null, DIA = '2024-02-29', NOTA = '5' where ID = 7",
                record.makeUpdateClause());
        assertNull(record.getBigDecimal("valor"));
        assertEquals(7, record.getIntValue("id"));
    }

    @Test
    public void setFieldValuesSetsTheFieldsItHasAndAddsTheOthers() {
        Record record = new Record("t");
        record.addField(new TableField("id", Types.INTEGER, true, null));
        record.setFieldValue("id", 1);
        // id=7 overwrites the existing 1, and nome, not yet in the record, is added as a new
        // field.
        record.setFieldValues("id=7;nome=Ana");

        assertEquals("insert into t (ID,NOME) values (7,'Ana')", record.makeInsertClause());
        assertEquals("update t set NOME = 'Ana' where ID = 7", record.makeUpdateClause());
    }
}
