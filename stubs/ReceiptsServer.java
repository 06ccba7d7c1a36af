/*
 * Stand-in for the receipts server of the Faturas-Recibo program, the addresses that SIRE.properties
 * names url.obter.gama.* ("Obter Gama Faturas-Recibo") and url.submit.* ("Submeter").
 * Both take a POST form (ISO-8859-1) with Nif, Password, Version and the fields of the request, and
 * answer HTTP 200, text/xml UTF-8:
 *   <submitResponse><errorCode>0</errorCode><errors><error>..</error></errors>
 *     <warnings><warning>..</warning></warnings><validation><message code=".."/></validation>
 *     <receipt declId=".." year=".." date="yyyy-MM-dd HH:mm:ss"><user nif=".."/></receipt>
 *     <fields><field name="..">..</field></fields></submitResponse>
 * errorCode 0 accepted, 1 warnings, -1 wrong NIF or password, -10 more than the maximum of a request,
 * -11 more than what is left for the NIF, -12 zero receipts, -13 version not accepted, -14 receipts
 * already submitted or annulled ("n,E|n,A"), -15 issued receipts below the submitted ones never
 * submitted ("n1,n2"), 90 the request's content is invalid (validation message).
 *
 * /sire/obterGama (field TotalGama): issues the next numbers of the NIF's counter (from 1, never twice)
 * and answers GAMA_INICIO, GAMA_FIM, decl (Base64 of a declaration in the program's file format, one
 * Recibo per number with the number, NIF, name, address, date of issue and "NIF estrangeiro" off)
 * and ACTIVIDADES (zip+Base64 of the NIF's activities catalog, as catalogs/Cat_*.xml).
 * /sire/submeter (field declaracao, zip+Base64 of a declaration): refuses numbers never issued to the
 * NIF or of another NIF (90), then -14 and -15; with CheckWarnings=true, a Recibo without the buyer's
 * NIF gives a warning; otherwise records the numbers and answers recibosRegistados (and empty
 * recibosDuplicados, actosIsolados, recibosAnulados).
 * Counters and submitted numbers live while it runs.
 *
 * Settings (defaults below; a properties file given as second argument overrides them):
 *   contribuinte.<nif>.senha / .nome / .morada / .actividades (codes, comma-separated)
 *   gama.maximo (receipts per request), gama.total (receipts per NIF), versao (accepted Version)
 *
 * Start: java -cp "target/classes:$(cat target/classpath.txt)" stubs/ReceiptsServer.java [port] [settings]
 * (port 8765 by default, on 127.0.0.1)
 */
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.persistence.DeclarationReader;
import pt.opensoft.taxclient.persistence.DeclarationWriter;
import pt.opensoft.taxclient.util.WebServicesUtil;
import pt.opensoft.text.Base64;
import pt.opensoft.util.ListMap;
import pt.prirotia.sire.v2010.catalogs.Cat_Actividades;
import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.Quadro1;
import pt.prirotia.sire.v2010.model.recibo.Quadro2;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.util.ActividadesExercUtil;

/**
 * Serves both paths through one static synchronized handler, so the per-NIF counters, the
 * submitted sets and the request count change under one lock. The handler reads the form and
 * checks the password from the settings and the Version before dispatching. It turns each Refused
 * into an errorCode plus errors, or, for code 90, into a validation message whose code attribute
 * holds the text; any other exception is logged with its stack trace and answered as 90.
 * Submission checks every receipt before recording any, so a refused or warned request leaves the
 * submitted numbers unchanged.
 */
public class ReceiptsServer {

    private static final String DEFAULTS = String.join("\n",
            "contribuinte.123456789.senha=segredo",
            "contribuinte.123456789.nome=Ana Maria Ferreira",
            "contribuinte.123456789.morada=Rua Augusta, 100, 1100-053 Lisboa",
            "contribuinte.123456789.actividades=7014,5012,1003",
            "gama.maximo=50",
            "gama.total=200",
            "versao=1.0");

    private static final PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
    private static final Properties settings = new Properties();
    /** Per NIF: the last number issued and the numbers submitted. */
    private static final Map<String, Integer> issued = new HashMap<>();
    private static final Map<String, TreeSet<Integer>> submitted = new HashMap<>();
    private static int requests = 0;

    /** A refusal: the error code and its text (a validation message for code 90). */
    private static class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws Exception {
        settings.load(new StringReader(DEFAULTS));
        if (args.length > 1) {
            try (InputStream in = new FileInputStream(args[1])) {
                settings.load(in);
            }
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sire/obterGama", exchange -> handle(exchange, true));
        server.createContext("/sire/submeter", exchange -> handle(exchange, false));
        server.start();
        out.println("ReceiptsServer listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    private static synchronized void handle(HttpExchange exchange, boolean obterGama) throws IOException {
        Element reply;
        String nif = null;
        try {
            Map<String, String> form = readForm(exchange);
            nif = form.get("Nif");
            String senha = nif == null ? null : settings.getProperty("contribuinte." + nif + ".senha");
            if (senha == null || !senha.equals(form.get("Password"))) {
                throw new Refused(-1, "NIF ou senha inválidos.");
            }
            String versao = settings.getProperty("versao");
            if (!versao.equals(form.get("Version"))) {
                throw new Refused(-13, "A versão " + form.get("Version") + " da aplicação não é aceite. Instale a versão "
                        + versao + ".");
            }
            reply = obterGama ? obterGama(nif, form) : submeter(nif, form);
        } catch (Refused e) {
            reply = response(e.code);
            if (e.code == 90) {
                reply.addContent(new Element("validation").addContent(new Element("message").setAttribute("code",
                        e.getMessage())));
            } else {
                reply.addContent(new Element("errors").addContent(new Element("error").setText(e.getMessage())));
            }
        } catch (Exception e) {
            e.printStackTrace(out);
            reply = response(90);
            reply.addContent(new Element("validation").addContent(new Element("message").setAttribute("code",
                    "Pedido inválido: " + e.getMessage())));
        }
        out.println((obterGama ? "obterGama" : "submeter") + " NIF " + nif + ": código "
                + reply.getChildText("errorCode") + describe(reply));

        StringWriter text = new StringWriter();
        new XMLOutputter(Format.getCompactFormat().setEncoding("UTF-8")).output(new Document(reply), text);
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    private static Element obterGama(String nif, Map<String, String> form) throws Exception {
        String total = form.getOrDefault("TotalGama", "").replace(".", "").replace(" ", "");
        int count;
        try {
            count = Integer.parseInt(total);
        } catch (NumberFormatException e) {
            throw new Refused(90, "O número de faturas-recibo pedido (" + total + ") não é válido.");
        }
        int last = issued.getOrDefault(nif, 0);
        int maximo = Integer.parseInt(settings.getProperty("gama.maximo"));
        int left = Integer.parseInt(settings.getProperty("gama.total")) - last;
        if (count <= 0) {
            throw new Refused(-12, "Não é possível obter uma gama sem faturas-recibo.");
        }
        if (count > maximo) {
            throw new Refused(-10, "Cada pedido pode obter no máximo " + maximo + " faturas-recibo.");
        }
        if (count > left) {
            throw new Refused(-11, "Restam " + left + " faturas-recibo disponíveis para o NIF " + nif + ".");
        }
        int first = last + 1;
        last = last + count;
        issued.put(nif, last);

        SIREModel model = new SIREModel();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int number = first; number <= last; number++) {
            ReciboModel recibo = (ReciboModel) model.addAnexo(new FormKey(ReciboModel.class, String.valueOf(number)));
            Quadro1 quadro1 = recibo.getQuadro1();
            quadro1.setNumRecibo(Long.valueOf(number));
            quadro1.setNifPrestadorServico(Long.valueOf(nif));
            quadro1.setNomePrestadorServico(settings.getProperty("contribuinte." + nif + ".nome"));
            quadro1.setMorada(settings.getProperty("contribuinte." + nif + ".morada"));
            quadro1.setDemissao(today);
            recibo.getQuadro2().setCheckNIFEstrangeiro(Boolean.FALSE);
        }
        StringWriter decl = new StringWriter();
        new DeclarationWriter().write(decl, model, null, null, false, false);

        Element reply = response(0);
        reply.addContent(receipt("G", nif));
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("GAMA_INICIO", String.valueOf(first));
        fields.put("GAMA_FIM", String.valueOf(last));
        fields.put("decl", Base64.encode(decl.toString()));
        fields.put("ACTIVIDADES", WebServicesUtil.getZipEncodedData(actividades(nif)));
        return reply.addContent(fields(fields));
    }

    /** The NIF's activities as a catalog file: codes of the setting, descriptions of the program's list. */
    private static String actividades(String nif) throws IOException {
        ListMap descricoes = ActividadesExercUtil.getActividadesExercidasListHashMap();
        Element root = new Element("Cat_Actividades");
        for (String codigo : settings.getProperty("contribuinte." + nif + ".actividades", "").split(",")) {
            codigo = codigo.trim();
            if (codigo.isEmpty()) {
                continue;
            }
            Cat_Actividades actividade = (Cat_Actividades) descricoes.get(codigo);
            root.addContent(new Element("item")
                    .addContent(new Element("codigo").setText(codigo))
                    .addContent(new Element("descricao").setText(actividade == null ? codigo : actividade.getDescricao())));
        }
        StringWriter text = new StringWriter();
        new XMLOutputter(Format.getPrettyFormat().setEncoding("UTF-8")).output(new Document(root), text);
        return text.toString();
    }

    private static Element submeter(String nif, Map<String, String> form) throws Exception {
        SIREModel model = new SIREModel();
        try {
            DeclarationReader.read(new StringReader(WebServicesUtil.getZipDecodedData(form.get("declaracao"))), model,
                    false, false);
        } catch (IOException e) {
            throw new Refused(90, "A declaração enviada não é válida: " + e.getMessage());
        }
        List<ReciboModel> recibos = model.getAnexoRecibos();
        if (recibos.isEmpty()) {
            throw new Refused(90, "A declaração não contém faturas-recibo.");
        }
        int last = issued.getOrDefault(nif, 0);
        TreeSet<Integer> done = submitted.computeIfAbsent(nif, k -> new TreeSet<>());
        TreeSet<Integer> numbers = new TreeSet<>();
        List<String> warnings = new ArrayList<>();
        List<String> duplicates = new ArrayList<>();
        for (ReciboModel recibo : recibos) {
            int number = Integer.parseInt(recibo.getFormKey().getSubId().trim());
            Quadro1 quadro1 = recibo.getQuadro1();
            if (quadro1.getNifPrestadorServico() == null || !nif.equals(String.valueOf(quadro1.getNifPrestadorServico()))) {
                throw new Refused(90, "A fatura-recibo n.º " + number + " não é do prestador do serviço " + nif + ".");
            }
            if (number < 1 || number > last) {
                throw new Refused(90, "A fatura-recibo n.º " + number + " não pertence a nenhuma gama obtida pelo NIF "
                        + nif + ".");
            }
            if (done.contains(number)) {
                duplicates.add(number + ",E");
            }
            numbers.add(number);
            Quadro2 quadro2 = recibo.getQuadro2();
            if (quadro2.getNifAdquirenteServico() == null && !Boolean.TRUE.equals(quadro2.getCheckNIFEstrangeiro())) {
                warnings.add("A fatura-recibo n.º " + number + " não tem o NIF do adquirente.");
            }
        }
        if (!duplicates.isEmpty()) {
            throw new Refused(-14, String.join("|", duplicates));
        }
        List<String> blanks = new ArrayList<>();
        for (int number = 1; number < numbers.last(); number++) {
            if (!done.contains(number) && !numbers.contains(number)) {
                blanks.add(String.valueOf(number));
            }
        }
        if (!blanks.isEmpty()) {
            throw new Refused(-15, String.join(",", blanks));
        }
        if (!warnings.isEmpty() && !"false".equals(form.get("CheckWarnings"))) {
            Element reply = response(1);
            Element list = new Element("warnings");
            for (String warning : warnings) {
                list.addContent(new Element("warning").setText(warning));
            }
            return reply.addContent(list);
        }
        done.addAll(numbers);

        Element reply = response(0);
        reply.addContent(receipt("S", nif));
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("recibosRegistados", String.join(",", numbers.stream().map(String::valueOf).toList()));
        fields.put("recibosDuplicados", "");
        fields.put("actosIsolados", "");
        fields.put("recibosAnulados", "");
        return reply.addContent(fields(fields));
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String pair : body.split("&")) {
            int idx = pair.indexOf('=');
            if (idx > 0) {
                form.put(URLDecoder.decode(pair.substring(0, idx), "ISO-8859-1"),
                        URLDecoder.decode(pair.substring(idx + 1), "ISO-8859-1"));
            }
        }
        return form;
    }

    private static Element response(int code) {
        return new Element("submitResponse").addContent(new Element("errorCode").setText(String.valueOf(code)));
    }

    private static Element receipt(String prefix, String nif) {
        Date now = new Date();
        return new Element("receipt")
                .setAttribute("declId", prefix + "-" + String.format("%06d", ++requests))
                .setAttribute("year", new SimpleDateFormat("yyyy").format(now))
                .setAttribute("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now))
                .addContent(new Element("user").setAttribute("nif", nif));
    }

    private static Element fields(Map<String, String> values) {
        Element fields = new Element("fields");
        for (Map.Entry<String, String> value : values.entrySet()) {
            fields.addContent(new Element("field").setAttribute("name", value.getKey()).setText(value.getValue()));
        }
        return fields;
    }

    /** What the log shows of an answer: the error, the range or the receipts registered. */
    private static String describe(Element reply) {
        StringBuilder text = new StringBuilder();
        for (String list : new String[] { "errors", "warnings" }) {
            if (reply.getChild(list) != null) {
                for (Object item : reply.getChild(list).getChildren()) {
                    text.append(" - ").append(((Element) item).getText());
                }
            }
        }
        if (reply.getChild("validation") != null) {
            text.append(" - ").append(reply.getChild("validation").getChild("message").getAttributeValue("code"));
        }
        if (reply.getChild("fields") != null) {
            for (Object item : reply.getChild("fields").getChildren()) {
                Element field = (Element) item;
                String name = field.getAttributeValue("name");
                if (name.startsWith("GAMA_") || name.equals("recibosRegistados")) {
                    text.append(' ').append(name).append('=').append(field.getText());
                }
            }
        }
        return text.toString();
    }
}
