/*
 * Checks that NetSend, given a host and appended message lines, runs cmd and returns its exit
 * status and output. The expected text is what the cmd found first on the tests' PATH prints.
 */
package pt.opensoft.system.windows;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** Runs against the cmd stand-in (stubs/cmd), which the pom puts first on the tests' PATH. */
public class NetSendTest {

    @Test
    public void sendsItsMessageThroughCmd() throws Exception {
        NetSend netSend = new NetSend("PC01");
        netSend.append("Backup terminado", true);
        netSend.append("Sem erros\nno disco 2");
        netSend.setInputStream(new ByteArrayInputStream(new byte[0]));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        netSend.setOutputStream(out);
        assertEquals(0, netSend.execute());
        // The newline inside the second appended text comes out as a line break of its own.
        assertEquals("Mensagem de net send para PC01:\nBackup terminado\nSem erros\nno disco 2\n"
                + "A mensagem foi enviada para PC01.\n", out.toString());
    }
}
