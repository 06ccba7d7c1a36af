/*
 * Runs DocumentationBuilder.main over Java sources, writes HTML pages into a temporary folder,
 * then reads the pages back and checks their content. constroi captures standard output during the
 * run so tests can check what was logged. It also points doc at the documentation subfolder that
 * le reads from, so le only works after constroi. fontes writes small sources into the example
 * package to produce edge cases.
 */
package pt.opensoft.webmvc.documentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocumentationBuilderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File doc;

    /** Runs the command as its README gives it; answers what it logged. */
    private String constroi(File src) throws Exception {
        File htm = tmp.newFolder();
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Standard output is swapped and restored in finally, so a failing build does not leave it
        // redirected.
        System.setOut(new PrintStream(saida, true, "UTF-8"));
        try {
            DocumentationBuilder.main(new String[] {src.getPath(), htm.getPath()});
        } finally {
            System.setOut(out);
        }
        doc = new File(htm, "documentation");
        return saida.toString("UTF-8");
    }

    private String le(String nome) throws IOException {
        // Pages are read as ISO-8859-1, which is why non-ASCII letters appear as numeric entities
        // such as &#250; in the assertions.
        return new String(Files.readAllBytes(new File(doc, nome).toPath()), "ISO-8859-1");
    }

    private static int conta(String texto, String parte) {
        // The limit of -1 keeps trailing empty strings, so a match at the very end counts: "a<tr"
        // split on "<tr" gives two pieces, a count of 1.
        return texto.split(java.util.regex.Pattern.quote(parte), -1).length - 1;
    }

    private File fontes(String... ficheiros) throws IOException {
        File src = tmp.newFolder();
        for (int i = 0; i < ficheiros.length; i += 2) {
            Writer writer = new OutputStreamWriter(new FileOutputStream(new File(src, ficheiros[i])), "UTF-8");
            // Every source gets the same package line, so its classes resolve as
            // pt.exemplo.rec.recibos.trx.Name.
            writer.write("package pt.exemplo.rec.recibos.trx;\n" + ficheiros[i + 1]);
            writer.close();
        }
        return src;
    }

    @Test
    public void documentsTheExampleActions() throws Exception {
        // The path is relative to the working directory and points at the example actions.
        constroi(new File("src/test/java/pt/exemplo"));

        String index = le("index.htm");
        assertTrue(index.contains("<a href=emitirReciboDoc.htm>EmitirRecibo</a></td><td>Emite um recibo e devolve o seu n&#250;mero.</td>"));
        assertTrue(index.contains("<a href=consultarReciboDoc.htm>ConsultarRecibo</a>"));
        assertTrue(index.contains("href=\"mappings.htm\""));

        String emitir = le("emitirReciboDoc.htm");
        assertTrue(emitir.contains("<td>useCase</td><td>Emiss&#227;o</td>"));
        assertTrue(emitir.contains("<td>flow</td><td>Emitir recibo</td>"));
        assertTrue(emitir.contains("<td>nif</td><td>NIF do adquirente</td><td>java.lang.String</td><td>Sim</td>"));
        assertTrue(emitir.contains("<td>descricao</td><td>Descri&#231;&#227;o do servi&#231;o prestado</td><td>java.lang.String</td><td>N&#227;o</td>"));
        assertTrue(emitir.contains("<td>mensagens</td><td>Mensagens de erro</td><td>java.util.List &lt;java.lang.String&gt;</td>"));
        assertTrue(emitir.contains("<!-- #if($SHOW_VALIDACOES) -->"));
        assertTrue(emitir.contains("<td>SUPL001</td><td>O NIF do adquirente tem de ter 9 algarismos</td>"));
        assertTrue(emitir.contains("<td>SUPL002</td>"));

        String consultar = le("consultarReciboDoc.htm");
        assertTrue(consultar.contains("<td>useCaseFlow</td>"));
        assertTrue(consultar.contains("<td>SUPL004</td><td>O recibo tem de existir</td>"));
        assertFalse(consultar.contains("Erro:"));

        String mappings = le("mappings.htm");
        assertTrue(mappings.contains("<td rowspan=\"2\">Consulta</td><td rowspan=\"1\">Segunda via</td>"));
        // Equal counts of "<tr" and "</tr>" show that the rowspan table in mappings.htm opens and
        // closes every row.
        assertEquals(conta(mappings, "<tr"), conta(mappings, "</tr>"));
        assertTrue(le("print.css").contains("body"));
    }

    @Test
    public void namesTheFieldWithoutDescriptionAndLinksNoMappingsWithoutUseCases() throws Exception {
        // One action with no use cases and one bean field with no description: the log names the
        // field and its class, the index still links the action, and no mappings page is linked.
        String log = constroi(fontes(
                "EmitirRecibo.java", "/** @description Sem casos de uso. */\n"
                        + "public class EmitirRecibo implements pt.opensoft.webmvc.interceptor.BeanAware<Pedido, Pedido, Pedido> {}",
                "Pedido.java", "public class Pedido { private java.util.List<String> linhas; }"));
        assertTrue(log.contains("O CAMPO linhas DA CLASSE pt.exemplo.rec.recibos.trx.Pedido"));
        assertTrue(le("index.htm").contains("emitirReciboDoc.htm"));
        assertFalse(le("index.htm").contains("mappings.htm"));
    }

    @Test
    public void namesTheActionWithoutBeans() throws Exception {
        try {
            // BeanAware without type arguments makes the build fail. The RuntimeException's cause
            // names the action class.
            constroi(fontes("EmitirRecibo.java",
                    "public class EmitirRecibo implements pt.opensoft.webmvc.interceptor.BeanAware {}"));
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause().getMessage().contains("pt.exemplo.rec.recibos.trx.EmitirRecibo - Action sem declara"));
        }
    }

    @Test
    public void anUnnamedActionSortsAfterTheNamedOnes() {
        // A named action compared with an unnamed one gives -1, which places the unnamed one last.
        assertEquals(-1, new ActionBean("EmitirRecibo", "", "emitirReciboDoc.htm").compareTo(new ActionBean(null, "", "")));
    }
}
