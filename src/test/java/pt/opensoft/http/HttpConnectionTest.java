/*
 * Tests HttpConnection against a JDK HttpServer on a free loopback port. The server's handlers
 * either echo what a request carried or answer with redirects and a digest challenge. Each test
 * builds a connection to base plus a path, sets the method, parameters, body, proxy or
 * credentials, calls send, and checks the lines echoed back. The echo always writes its lines in
 * one order, so tests index them: 0 request line, 1 cookie, 2 proxy, 3 type, 4 body. A new server
 * is started before each test and stopped after it, so base changes from test to test.
 */
package pt.opensoft.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class HttpConnectionTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with what it got: method, request target, Cookie, Proxy-Authorization and body.
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole request body is drained here so that a POST's parameters or raw bytes can
            // be echoed as the last line.
            exchange.getRequestBody().transferTo(body);
            answer(exchange, 200, exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + "\ncookie=" + exchange.getRequestHeaders().getFirst("Cookie")
                    + "\nproxy=" + exchange.getRequestHeaders().getFirst("Proxy-Authorization")
                    + "\ntype=" + exchange.getRequestHeaders().getFirst("Content-Type")
                    + "\n" + body.toString(StandardCharsets.UTF_8));
        });
        server.createContext("/login", exchange -> {
            exchange.getResponseHeaders().add("Set-Cookie", "sid=abc123; Path=/; HttpOnly");
            // The absolute Location keeps an already encoded space, so a test can check that the
            // query is passed on as a%20b and not encoded again.
            exchange.getResponseHeaders().add("Location", base + "/home?q=a%20b");
            answer(exchange, 302, "");
        });
        server.createContext("/sair", exchange -> {
            // This Location is relative and must be resolved against the request URL.
            exchange.getResponseHeaders().add("Location", "/home?de=sair");
            answer(exchange, 302, "");
        });
        server.createContext("/ciclo", exchange -> {
            // A 307 pointing at itself keeps the method on every hop, so the redirects never end.
            exchange.getResponseHeaders().add("Location", base + "/ciclo");
            answer(exchange, 307, "");
        });
        // Asks for digest credentials and answers with the Authorization header it got.
        server.createContext("/digest", exchange -> {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization == null) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Digest realm=\"recibos\", nonce=\"a1b2c3\"");
                answer(exchange, 401, "");
            } else {
                answer(exchange, 200, authorization);
            }
        });
        server.start();
        // The port is only known after the bind. The handlers read base when a request arrives, so
        // it is set by then.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        // Length -1 tells HttpServer there is no body; 0 would mean a chunked body of unknown
        // length.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void getKeepsTheQueryOfItsUrlAndAddsTheParameters() throws IOException {
        HttpConnection con = new HttpConnection(new URL(base + "/page?x=1"));
        con.addParameter("y", "a b");
        HttpResponse res = con.send();
        assertEquals(200, res.getStatus());
        // The parameter is joined to the URL's own query with &, and its space is form-encoded as
        // +.
        assertEquals("GET /page?x=1&y=a+b", res.getBody().split("\n")[0]);
    }

    @Test
    public void postSendsParametersOrARawBodyAsGiven() throws IOException {
        HttpConnection con = new HttpConnection(new URL(base + "/form"));
        // Method code 1 gives a POST, as the echoed request line checks.
        con.setMethod(1);
        con.addParameter("nif", "123456789");
        con.addParameter("nome", "Ana Sá");
        String[] lines = con.send().getBody().split("\n");
        assertEquals("POST /form", lines[0]);
        assertEquals("type=application/x-www-form-urlencoded", lines[3]);
        // The á becomes the single byte %E1, so parameters are encoded in a one-byte Latin
        // charset, not UTF-8, which would give %C3%A1.
        assertEquals("nif=123456789&nome=Ana+S%E1", lines[4]);

        con = new HttpConnection(new URL(base + "/json"));
        con.setMethod(1);
        // A raw body is sent as the bytes given, with no parameter encoding.
        con.setRequestBody("{\"x\":\"ç\"}".getBytes(StandardCharsets.UTF_8));
        lines = con.send().getBody().split("\n");
        assertEquals("{\"x\":\"ç\"}", lines[4]);
    }

    @Test
    public void redirectTakesTheCookieItSetAndItsQueryToTheNewLocation() throws IOException {
        HttpConnection con = new HttpConnection(new URL(base + "/login"));
        con.setMethod(1);
        con.addParameter("user", "ana");
        String[] lines = con.send().getBody().split("\n");
        // The POST to /login comes back with 302 and is followed as a GET, with the Location's
        // query left unchanged.
        assertEquals("GET /home?q=a%20b", lines[0]);
        // The cookie set by the 302 response must be sent with the follow-up request.
        assertTrue(lines[1], lines[1].contains("sid=abc123"));
    }

    @Test
    public void postRedirectResolvesARelativeLocationAndStopsACycle() throws IOException {
        HttpConnection con = new HttpConnection(new URL(base + "/sair"));
        con.setMethod(1);
        assertEquals("GET /home?de=sair", con.send().getBody().split("\n")[0]);
        con = new HttpConnection(new URL(base + "/ciclo"));
        con.setMethod(1);
        try {
            con.send();
            fail();
        } catch (IOException e) {
            // The cycle is cut by a count of redirects, and the exact message is part of what is
            // checked.
            assertEquals("Maximum redirects (100) exceeded", e.getMessage());
        }
    }

    @Test
    public void digestCredentialsWaitForTheChallengeEvenThroughAProxy() throws IOException {
        HttpConnection con = new HttpConnection(new URL(base + "/digest"));
        // The proxy is this same server, so the request still reaches the digest handler.
        con.setProxy("127.0.0.1", server.getAddress().getPort());
        con.setProxyNTAuthentication("DOMAIN", "ana", "segredo");
        con.setHostDigestAuthentication("ana", "segredo");
        String body = con.send().getBody();
        // The first request carries no Authorization and gets the 401 challenge. Digest
        // credentials only go out on the retry, so the echoed header starts with them.
        assertTrue(body, body.startsWith("Digest username=\"ana\""));
    }

    @Test
    public void proxyGetsTheTargetUrlAndTheCredentials() throws IOException {
        // A .invalid host never resolves, so only the proxy is ever contacted.
        HttpConnection con = new HttpConnection(new URL("http://www.example.invalid/wiki/page"));
        con.setProxy("127.0.0.1", server.getAddress().getPort());
        con.setProxyNTAuthentication("DOMAIN", "ana", "segredo");
        String[] lines = con.send().getBody().split("\n");
        // Through a proxy, the request line carries the full target URL rather than just the path.
        assertEquals("GET http://www.example.invalid/wiki/page", lines[0]);
        // NT proxy credentials arrive as Basic of user:password, with the domain left out.
        assertEquals("proxy=Basic " + Base64.getEncoder().encodeToString("ana:segredo".getBytes()), lines[2]);
    }
}
