/*
 * Stand-in for the SMTP server that BatchProcessor mails its failure reports through (setting
 * mail.smtp.server, "host:port"). It takes the SMTP dialogue (HELO/EHLO, MAIL, RCPT, DATA, RSET,
 * NOOP, QUIT) on 127.0.0.1 and prints each mail it receives: sender, receivers, subject and the
 * decoded text. With a folder given, it also keeps each mail there as mail-<n>.eml.
 *
 * Start: java -cp "target/classes:$(cat target/classpath.txt)" stubs/SmtpServer.java [port [folder]]
 * (port 2525 by default, on 127.0.0.1)
 */
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SmtpServer {

    private static final PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
    private static int count = 0;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2525;
        File folder = args.length > 1 ? new File(args[1]) : null;
        if (folder != null) {
            folder.mkdirs();
        }
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        out.println("SmtpServer listening on 127.0.0.1:" + server.getLocalPort());
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket, folder)).start();
        }
    }

    private static void serve(Socket socket, File folder) {
        try (socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            Writer reply = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.ISO_8859_1);
            send(reply, "220 127.0.0.1 SMTP stand-in");
            List<String> to = new ArrayList<>();
            String line;
            while ((line = in.readLine()) != null) {
                // Only the first four letters choose the command and the MAIL argument is dropped,
                // whereas a real SMTP server checks the full verb and records the sender.
                String command = line.length() < 4 ? line.toUpperCase() : line.substring(0, 4).toUpperCase();
                if (command.equals("HELO") || command.equals("EHLO")) {
                    send(reply, "250 127.0.0.1");
                } else if (command.equals("MAIL")) {
                    to.clear();
                    send(reply, "250 OK");
                } else if (command.equals("RCPT")) {
                    to.add(line.substring(line.indexOf(':') + 1).trim());
                    send(reply, "250 OK");
                } else if (command.equals("DATA")) {
                    send(reply, "354 End data with <CR><LF>.<CR><LF>");
                    StringBuilder data = new StringBuilder();
                    while ((line = in.readLine()) != null && !line.equals(".")) {
                        data.append(line.startsWith(".") ? line.substring(1) : line).append("\r\n");
                    }
                    received(data.toString().getBytes(StandardCharsets.ISO_8859_1), to, folder);
                    send(reply, "250 OK");
                } else if (command.equals("RSET") || command.equals("NOOP")) {
                    send(reply, "250 OK");
                } else if (command.equals("QUIT")) {
                    send(reply, "221 Bye");
                    return;
                } else {
                    send(reply, "502 Command not implemented");
                }
            }
        } catch (Exception e) {
            out.println("SMTP: " + e);
        }
    }

    private static synchronized void received(byte[] mail, List<String> to, File folder) throws Exception {
        count++;
        if (folder != null) {
            Files.write(new File(folder, "mail-" + count + ".eml").toPath(), mail);
        }
        MimeMessage message = new MimeMessage(Session.getInstance(new java.util.Properties()), new ByteArrayInputStream(mail));
        out.println("--- Mail " + count + " ---");
        out.println("De: " + ((InternetAddress) message.getFrom()[0]).toUnicodeString());
        out.println("Para: " + String.join(", ", to));
        out.println("Assunto: " + message.getSubject());
        out.println();
        out.println(message.getContent());
        out.println("--- fim do mail " + count + " ---");
    }

    private static void send(Writer reply, String line) throws java.io.IOException {
        reply.write(line + "\r\n");
        reply.flush();
    }
}
