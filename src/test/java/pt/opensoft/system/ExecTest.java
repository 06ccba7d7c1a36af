/*
 * Runs real Unix commands through Exec, which takes a command, arguments added as one
 * space-separated string, a working directory, environment variables, and streams for the child's
 * standard input, output and error. execute returns the exit status, and a command that cannot be
 * started raises ExecException. The tests need seq, cat and env on the PATH.
 */
package pt.opensoft.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ExecTest {

    @Test
    public void returnsAllTheOutputOfALongCommand() throws Exception {
        // Five repetitions make it likelier to catch a lost tail of output, which would depend on
        // timing between the child exiting and its output being copied.
        for (int run = 0; run < 5; run++) {
            Exec exec = new Exec("seq");
            exec.addArgument("1 100000");
            // An empty input stream gives the child end of input at once.
            exec.setInputStream(new ByteArrayInputStream(new byte[0]));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            exec.setOutputStream(out);
            assertEquals(0, exec.execute());
            String[] lines = out.toString().split("\n");
            // "1 100000" is split into two arguments, so seq prints 100000 lines ending with
            // "100000".
            assertEquals(100000, lines.length);
            assertEquals("100000", lines[99999]);
        }
    }

    @Test
    public void pipesInputOutputAndErrorInItsFolder() throws Exception {
        File dir = Files.createTempDirectory("exec").toFile();
        Files.write(new File(dir, "a.txt").toPath(), "linha a\n".getBytes());
        Exec exec = new Exec("cat");
        // "-" makes cat read standard input first, then a.txt, then fail on missing.txt; the
        // output order checks that standard input was fed.
        exec.addArgument("- a.txt missing.txt");
        exec.setDirectory(dir);
        exec.setInputStream(new ByteArrayInputStream("entrada\n".getBytes()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        exec.setOutputStream(out);
        exec.setErrorStream(err);
        // cat exits with 1 for the missing file, and execute returns that status instead of
        // throwing.
        assertEquals(1, exec.execute());
        assertEquals("entrada\nlinha a\n", out.toString());
        assertTrue(err.toString(), err.toString().contains("missing.txt"));
    }

    @Test
    public void givesTheChildOnlyTheVariablesSetAndFailsOnAnUnknownCommand() throws Exception {
        Exec exec = new Exec("env");
        exec.setEnvironment("FOO", "bar");
        exec.setInputStream(new ByteArrayInputStream(new byte[0]));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exec.setOutputStream(out);
        assertEquals(0, exec.execute());
        // Only FOO=bar is printed, so the child's environment holds just the variables set, not
        // the parent's.
        assertEquals("FOO=bar\n", out.toString());

        try {
            // A command that cannot be started fails with ExecException whose cause is the
            // IOException from starting the process.
            new Exec("no-such-command-here").execute();
            throw new AssertionError("ExecException expected");
        } catch (ExecException e) {
            assertTrue(e.getCause() instanceof java.io.IOException);
        }
    }
}
