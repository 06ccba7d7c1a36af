/*
 * Tests SireSubmitThreadHttpConnection, a thread that sends submit info to a URL and keeps either
 * the server's response or an exception. send builds the info for a fixed user, starts the thread,
 * waits up to 20 seconds and requires it to report completion, so the failure cases show the
 * thread ending with an exception rather than hanging. A local HttpServer on a free port supplies
 * the bad answers.
 */
package pt.opensoft.taxclient.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import pt.opensoft.taxclient.actions.util.TaxClientRevampedDadosToSubmit;
import pt.opensoft.taxclient.actions.util.TaxClientRevampedSubmitUser;
import pt.opensoft.taxclient.actions.util.pf.PortalTaxClientRevampedSubmitInfo;
import pt.opensoft.taxclient.actions.util.pf.PortalTaxClientRevampedSubmitUser;

/** The submit thread ends with the error when the server cannot be reached or its answer read. */
public class SireSubmitThreadHttpConnectionTest {

    private static SireSubmitThreadHttpConnection send(String url) throws Exception {
        PortalTaxClientRevampedSubmitUser user = new PortalTaxClientRevampedSubmitUser();
        user.setNifA("123456789");
        PortalTaxClientRevampedSubmitInfo info = new PortalTaxClientRevampedSubmitInfo(user, new TaxClientRevampedDadosToSubmit("1.0"));
        // The optional field is added after construction, alongside whatever the constructor set
        // up.
        info.addOptionalField("Nif", user.getNifA());
        SireSubmitThreadHttpConnection thread = new SireSubmitThreadHttpConnection(url, info);
        thread.start();
        // A 20-second bound on the wait; isCompleted must be true on failure as well as on
        // success.
        thread.join(20000);
        assertTrue(thread.isCompleted());
        return thread;
    }

    @Test
    public void keepsTheFieldsAndChecksSetWhileTheInfoIsBuilt() throws Exception {
        // The subclass's encodeInfo runs during construction, as the checks below show, and what
        // it sets is still there afterwards.
        PortalTaxClientRevampedSubmitInfo info = new PortalTaxClientRevampedSubmitInfo(new PortalTaxClientRevampedSubmitUser(), new TaxClientRevampedDadosToSubmit("1.0")) {
            @Override
            public void encodeInfo(TaxClientRevampedSubmitUser submitUser, TaxClientRevampedDadosToSubmit dadosToSubmit) {
                addOptionalField("Version", dadosToSubmit.getAppVersion());
                setCheckWarnings(false);
            }
        };
        assertEquals(1, info.getOptionalFields().size());
        assertEquals("1.0", info.getOptionalFields().get(0).getValue());
        assertFalse(info.isCheckWarnings());
    }

    @Test
    public void endsWithTheErrorWhenTheServerCannotBeReachedOrItsAnswerRead() throws Exception {
        // Binding to port 0 and closing at once yields a port that was just free, so the
        // connection attempt is refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        SireSubmitThreadHttpConnection thread = send("http://127.0.0.1:" + closedPort + "/sire/obterGama");
        assertNotNull(thread.getException());
        // On failure no response is kept.
        assertNull(thread.getSubmitResponse());

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // Paths ending in "html" get status 200 with an HTML body; every other path gets
                // 503 with "erro".
                boolean html = exchange.getRequestURI().getPath().endsWith("html");
                byte[] body = (html ? "<html>ok</html>" : "erro").getBytes(StandardCharsets.UTF_8);
                // The exact body length is sent, so the client can read the whole answer.
                exchange.sendResponseHeaders(html ? 200 : 503, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // A 503 ends with a message naming the status; a 200 answer with an HTML body is
            // rejected as an invalid answer.
            assertEquals("O servidor respondeu com o estado HTTP 503.", send(url + "sire").getException().getMessage());
            assertEquals("Resposta inválida do servidor: html", send(url + "html").getException().getMessage());
        } finally {
            // Stopping with no delay in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }
}
