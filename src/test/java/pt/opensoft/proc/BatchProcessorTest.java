package pt.opensoft.proc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pt.opensoft.resource.Resource;

/** Runs ExampleJob through BatchProcessor against the sentry and SMTP stand-ins of stubs/. */
public class BatchProcessorTest {

    private static Stub sentry;
    private static Stub smtp;

    @BeforeClass
    public static void startStandIns() throws Exception {
        sentry = new Stub("SentryServer");
        smtp = new Stub("SmtpServer");
        // These names match properties in ExampleJob.properties, and ExampleJob copies any system
        // property of a name the file already has.
        System.setProperty("process.*.sentry.server.url", "http://127.0.0.1:" + sentry.port + "/sentry");
        System.setProperty("mail.smtp.server", "127.0.0.1:" + smtp.port);
    }

    @AfterClass
    public static void stopStandIns() {
        sentry.process.destroy();
        smtp.process.destroy();
        System.clearProperty("process.*.sentry.server.url");
        System.clearProperty("mail.smtp.server");
    }

    @Test
    public void reportsAJobThatEndsWellAsStartedThenFinished() throws Exception {
        BatchProcessor.main(new String[] {"pt.opensoft.proc.ExampleJob"});
        // The text returned may hold lines from earlier runs, so the FINISHED line is found first
        // and the STARTED line is searched for before it.
        String run = sentry.waitFor("FINISHED");
        int finished = statusLine(run, "FINISHED");
        // lastIndexOf from the FINISHED position finds the latest STARTED for the same execution
        // number.
        assertTrue(run, run.lastIndexOf("Exemplo/ExampleJob execução " + execNumber(run, finished)
                + ": STARTED (utilizador batch)", finished) >= 0);
        // This line is the info entry ExampleJob's getSentryServerMessage builds from its file
        // count.
        assertTrue(run, run.contains("Ficheiros (Ficheiros encontrados): 2"));
        // The configured folder's names that match the extension, sorted, end up in
        // target/ExampleJob.txt.
        assertEquals(Arrays.asList("BatchProcessorTest.java", "ExampleJob.java"),
                Files.readAllLines(new File("target/ExampleJob.txt").toPath()));
    }

    @Test
    public void reportsAFailedJobAsAbortedWithItsStackTraceAndMailsIt() throws Exception {
        // The extra argument "fail" makes process throw before touching any file.
        BatchProcessor.main(new String[] {"pt.opensoft.proc.ExampleJob", "fail"});
        String run = sentry.waitFor("ABORTED");
        int abortedAt = statusLine(run, "ABORTED");
        assertTrue(run, run.lastIndexOf("execução " + execNumber(run, abortedAt) + ": STARTED", abortedAt) >= 0);
        String aborted = run.substring(abortedAt);
        assertTrue(aborted, aborted.contains("java.lang.IllegalStateException: Falha pedida na linha de comandos"));
        assertTrue(aborted, aborted.contains("at pt.opensoft.proc.ExampleJob.process("));

        String mail = smtp.waitFor("--- fim do mail");
        assertTrue(mail, mail.contains("Para: <operador@batch.example>"));
        assertTrue(mail, mail.contains("Assunto: Testes - ExampleJob Exception: Falha pedida na linha de comandos"));
        assertTrue(mail, mail.contains("Foi lançada uma excepção pelo Processo ExampleJob causando o fim da sua execução"));
        assertTrue(mail, mail.contains("Stack Trace:\n\tjava.lang.IllegalStateException"));
    }

    @Test
    public void givesEachResourceItsOwnConfiguration() {
        ExampleJob job = new ExampleJob();
        // Calling run instead of main keeps the job object at hand, so its resources can be read
        // afterwards.
        new BatchProcessor("ExampleJob").run(job);
        Resource entrada = (Resource) job.resources.get("entrada");
        Resource saida = (Resource) job.resources.get("saida");
        // Each resource's config holds only its own keys plus loggerInstance; saida has no
        // "extensao".
        assertEquals(Arrays.asList("loggerInstance", "path", "extensao"), entrada.getConfig().getValues());
        assertEquals("src/test/java/pt/opensoft/proc", entrada.getConfig().getString("path"));
        assertEquals(Arrays.asList("loggerInstance", "path"), saida.getConfig().getValues());
    }

    @Test
    public void stopsTheStartedResourcesWhenTheJobFails() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The Folder resources log through a Logger whose output this test reads from System.out,
        // decoded as UTF-8.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            ExampleJob job = new ExampleJob();
            job.setAdditionalParameters(new String[] {"fail"});
            // execute passes the job's exception on to the caller, and it must still have stopped
            // saida first.
            assertThrows(IllegalStateException.class, () -> new BatchProcessor("ExampleJob").execute(job));
            assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("Pasta saida libertada"));
        } finally {
            System.setOut(console);
        }
    }

    /** Where the sentry stand-in logged the status, in the output of one or more runs. */
    private static int statusLine(String run, String status) {
        Matcher line = Pattern.compile("execução \\d+: " + status).matcher(run);
        assertTrue(run, line.find());
        return line.start();
    }

    private static String execNumber(String run, int statusLine) {
        // For "execução 7: FINISHED", splitting on space or colon gives ["execução", "7", "",
        // "FINISHED"], so index 1 is the number.
        return run.substring(statusLine).split("[ :]")[1];
    }

    /** A stand-in of stubs/ run as a program on a free port; its output is kept as it comes. */
    private static class Stub {
        final Process process;
        final int port;
        private final StringBuffer output = new StringBuffer();

        Stub(String name) throws Exception {
            // target/classes is joined to the dependency classpath listed in target/classpath.txt,
            // with ':' as the separator.
            String classpath = "target/classes:" + new String(Files.readAllBytes(new File("target/classpath.txt").toPath())).trim();
            process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
                    "stubs/" + name + ".java", "0").redirectErrorStream(true).start();
            final BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            // The first output line must announce the port; readLine blocks until it arrives.
            Matcher listening = Pattern.compile("listening on 127.0.0.1:(\\d+)").matcher(in.readLine());
            assertTrue(listening.find());
            port = Integer.parseInt(listening.group(1));
            // Draining the output keeps the child from blocking on a full pipe. A daemon thread
            // does not hold the test JVM open.
            Thread reader = new Thread() {
                public void run() {
                    try {
                        for (String line; (line = in.readLine()) != null;) {
                            output.append(line).append('\n');
                        }
                    } catch (Exception e) {
                        output.append(e);
                    }
                }
            };
            reader.setDaemon(true);
            reader.start();
        }

        /** The output so far once it holds the text (waiting up to 20 s), then forgets it. */
        synchronized String waitFor(String text) throws InterruptedException {
            // 200 polls of 100 ms give at most 20 seconds.
            for (int i = 0; i < 200 && output.indexOf(text) == -1; i++) {
                Thread.sleep(100);
            }
            // the rest of an aborted run's stack trace comes after the status line
            Thread.sleep(300);
            String seen = output.toString();
            // Clearing the buffer lets the next waitFor see only output that comes after this
            // call.
            output.setLength(0);
            assertTrue(seen, seen.contains(text));
            return seen;
        }
    }
}
