/*
 * Stand-in for the sentry server to which BatchProcessor reports its runs (setting
 * process.*.sentry.server.url, or process.<name>.sentry.server.url).
 * It takes the POST form field encodedMessage (Base64 of the SentryServerMessage XML, UTF-8), with
 * userName and userPassword when given, and logs what it received: application, process, status,
 * user and each ExecInfo (the stack trace of an aborted run included). It keeps an execution
 * counter: a message without ExecNumber (STARTED) opens execution counter+1; a later message keeps
 * its ExecNumber. It answers <response>OK</response> with <execNumber> and <execDate>.
 *
 * Start: java -cp "target/classes:$(cat target/classpath.txt)" stubs/SentryServer.java [port]
 * (port 8091 by default, on 127.0.0.1; any path, e.g. http://127.0.0.1:8091/sentry)
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SentryServer {

    private static final AtomicInteger counter = new AtomicInteger();
    private static final PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", SentryServer::handle);
        server.start();
        out.println("SentryServer listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        // commons-httpclient sends the form in ISO-8859-1
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String pair : body.split("&")) {
            int idx = pair.indexOf('=');
            if (idx > 0) {
                form.put(URLDecoder.decode(pair.substring(0, idx), "ISO-8859-1"),
                        URLDecoder.decode(pair.substring(idx + 1), "ISO-8859-1"));
            }
        }
        String reply;
        try {
            if (form.get("encodedMessage") == null) {
                throw new IllegalArgumentException("sem encodedMessage");
            }
            byte[] xml = Base64.getDecoder().decode(form.get("encodedMessage"));
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml)).getDocumentElement();
            String execNumber = text(root, "ExecNumber");
            String execDate = text(root, "ExecDate");
            if (execNumber == null) {
                execNumber = String.valueOf(counter.incrementAndGet());
                execDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            }
            out.println("[" + execDate + "] " + text(root, "AppName") + "/" + text(root, "ProcessName")
                    + " execução " + execNumber + ": " + text(root, "Status")
                    + (form.containsKey("userName") ? " (utilizador " + form.get("userName") + ")" : ""));
            NodeList infos = root.getElementsByTagName("ExecInfo");
            for (int i = 0; i < infos.getLength(); i++) {
                Element info = (Element) infos.item(i);
                out.println("    " + text(info, "Key") + " (" + text(info, "Description") + "): "
                        + text(info, "Detail").trim().replace("\n", "\n        "));
            }
            reply = "<SentryServerResponse><response>OK</response><execNumber>" + execNumber
                    + "</execNumber><execDate>" + execDate + "</execDate></SentryServerResponse>";
        } catch (Exception e) {
            out.println("Mensagem rejeitada: " + e);
            reply = "<SentryServerResponse><response>ERRO: " + e.getMessage().replace("&", "&amp;").replace("<", "&lt;")
                    + "</response></SentryServerResponse>";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream response = exchange.getResponseBody()) {
            response.write(bytes);
        }
    }

    private static String text(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagName(name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }
}
