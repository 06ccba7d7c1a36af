package pt.opensoft.taxclient.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pt.opensoft.taxclient.actions.util.TaxClientRevampedDadosToSubmit;
import pt.opensoft.taxclient.actions.util.pf.PortalTaxClientRevampedSubmitInfo;
import pt.opensoft.taxclient.actions.util.pf.PortalTaxClientRevampedSubmitUser;
import pt.opensoft.taxclient.gui.SubmitResponse;
import pt.opensoft.taxclient.persistence.DeclarationReader;
import pt.opensoft.taxclient.util.WebServicesUtil;
import pt.opensoft.taxclient.util.XmlCatalogLoader;
import pt.opensoft.text.Base64;
import pt.prirotia.sire.v2010.catalogs.Cat_Actividades;
import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;

/** The request of a range of receipts, posted by the submit thread to the stand-in of stubs/. */
public class SireSubmitThreadHttpConnectionTest {

    private static Process server;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        String classpath = "target/classes:" + new String(Files.readAllBytes(new File("target/classpath.txt").toPath())).trim();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
                "stubs/ReceiptsServer.java", "0").redirectErrorStream(true).start();
        BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        Matcher listening = Pattern.compile("listening on 127.0.0.1:(\\d+)").matcher(in.readLine());
        assertTrue(listening.find());
        port = Integer.parseInt(listening.group(1));
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private static SireSubmitThreadHttpConnection send(String url, String totalGama) throws Exception {
        PortalTaxClientRevampedSubmitUser user = new PortalTaxClientRevampedSubmitUser();
        user.setNifA("123456789");
        user.setPasswordA("segredo");
        PortalTaxClientRevampedSubmitInfo info = new PortalTaxClientRevampedSubmitInfo(user, new TaxClientRevampedDadosToSubmit("1.0"));
        info.addOptionalField("UserType", "NIFA");
        info.addOptionalField("Nif", user.getNifA());
        info.addOptionalField("Password", user.getPasswordA());
        info.addOptionalField("ValidateOnly", "false");
        info.addOptionalField("nifPrestadorServico", user.getNifA());
        info.addOptionalField("TotalGama", totalGama);
        info.addOptionalField("Version", info.getAppVersion());
        info.addOptionalField("CheckWarnings", "true");
        SireSubmitThreadHttpConnection thread = new SireSubmitThreadHttpConnection(url, info);
        thread.start();
        thread.join(20000);
        assertTrue(thread.isCompleted());
        return thread;
    }

    @Test
    public void postsTheRequestAndReadsTheRangeWithItsRecibosAndActivities() throws Exception {
        SireSubmitThreadHttpConnection thread = send("http://127.0.0.1:" + port + "/sire/obterGama", "3");
        assertNull(thread.getException());
        SubmitResponse response = thread.getSubmitResponse();
        assertEquals(SubmitResponse.CODE_OK, response.getErrorCode());
        assertEquals("123456789", response.getSubmitReceipt().getUsers().get(0).getNif());
        assertEquals("1", response.getOptionalFields().get("GAMA_INICIO"));
        assertEquals("3", response.getOptionalFields().get("GAMA_FIM"));

        SIREModel recibos = new SIREModel();
        DeclarationReader.read(new StringReader(Base64.decode(response.getOptionalFields().get("decl"))), recibos, true, true);
        List<String> numbers = new ArrayList<String>();
        for (ReciboModel recibo : recibos.getAnexoRecibos()) {
            numbers.add(recibo.getFormKey().getSubId() + ":" + recibo.getQuadro1().getNumRecibo() + ":"
                    + recibo.getQuadro1().getNifPrestadorServico());
        }
        assertEquals("[1:1:123456789, 2:2:123456789, 3:3:123456789]", numbers.toString());

        String catalog = WebServicesUtil.getZipDecodedData(response.getOptionalFields().get("ACTIVIDADES"));
        List<Cat_Actividades> actividades = new XmlCatalogLoader<Cat_Actividades>().loadCatalogFromXML(
                new ByteArrayInputStream(catalog.getBytes(StandardCharsets.UTF_8)), Cat_Actividades.class);
        assertEquals("7014", actividades.get(0).getValue());
        assertEquals("Médicos clínica geral", actividades.get(0).getDescription());

        assertEquals("4", send("http://127.0.0.1:" + port + "/sire/obterGama", "2").getSubmitResponse()
                .getOptionalFields().get("GAMA_INICIO"));
    }

    @Test
    public void endsWithTheErrorWhenTheServerCannotBeReachedOrDoesNotAnswer200() throws Exception {
        int closedPort;
        ServerSocket socket = new ServerSocket(0);
        closedPort = socket.getLocalPort();
        socket.close();
        SireSubmitThreadHttpConnection thread = send("http://127.0.0.1:" + closedPort + "/sire/obterGama", "1");
        assertNotNull(thread.getException());
        assertNull(thread.getSubmitResponse());

        thread = send("http://127.0.0.1:" + port + "/sire/outro", "1");
        assertEquals("O servidor respondeu com o estado HTTP 404.", thread.getException().getMessage());
    }
}
