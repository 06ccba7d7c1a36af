/*
 * Stand-in for the HTTP proxy that HttpConnection.main goes through (proxy.example:8080).
 * It reaches no other host: it answers every request with a page of its own made from the request
 * it got (method, target URL, proxy user, headers, body). A request without Proxy-Authorization
 * gets 407, as from a proxy that asks for credentials.
 *
 * Start: java -cp "target/classes:$(cat target/classpath.txt)" stubs/HttpProxy.java [port]
 * (port 8080 by default, on 127.0.0.1)
 */
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class HttpProxy {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", HttpProxy::handle);
        server.start();
        System.out.println("HttpProxy listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        String target = exchange.getRequestURI().toString();
        String auth = exchange.getRequestHeaders().getFirst("Proxy-Authorization");
        System.out.println(exchange.getRequestMethod() + " " + target + (auth == null ? " (no credentials)" : ""));
        byte[] requestBody = exchange.getRequestBody().readAllBytes();
        // Only the presence of Proxy-Authorization is checked: any scheme, user or password gets
        // through. A proxy that asks for credentials would answer 407 to wrong ones as well.
        if (auth == null) {
            exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"proxy\"");
            send(exchange, 407, "<html><body><h1>407 Proxy Authentication Required</h1></body></html>");
            return;
        }
        StringBuilder page = new StringBuilder();
        page.append("<html><head><title>Proxy stand-in</title></head><body>\n");
        page.append("<h1>").append(escape(exchange.getRequestMethod())).append(' ').append(escape(target)).append("</h1>\n");
        page.append("<p>Proxy user: ").append(escape(proxyUser(auth))).append("</p>\n");
        page.append("<h2>Headers</h2>\n<ul>\n");
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (header.getKey().equalsIgnoreCase("Proxy-Authorization")) {
                continue;
            }
            for (String value : header.getValue()) {
                page.append("<li>").append(escape(header.getKey())).append(": ").append(escape(value)).append("</li>\n");
            }
        }
        page.append("</ul>\n");
        if (requestBody.length > 0) {
            page.append("<h2>Body</h2>\n<pre>").append(escape(new String(requestBody, StandardCharsets.ISO_8859_1))).append("</pre>\n");
        }
        page.append("</body></html>");
        send(exchange, 200, page.toString());
    }

    /** The user of Basic credentials; the scheme alone for others. */
    private static String proxyUser(String auth) {
        if (!auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            return auth.split(" ")[0];
        }
        String userPassword = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.ISO_8859_1);
        int idx = userPassword.indexOf(':');
        return idx == -1 ? userPassword : userPassword.substring(0, idx);
    }

    private static void send(HttpExchange exchange, int status, String page) throws java.io.IOException {
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
