package pt.opensoft.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an input stream to an output stream in a thread of its own, until the input ends or
 * stop is called. A failure is kept for the caller to read.
 */
public class Pipe implements Runnable {

    private final InputStream in;
    private final OutputStream out;
    private final boolean closeOutput;
    private volatile boolean stopped = false;
    private Exception exception;
    private Thread thread;

    public Pipe(InputStream in, OutputStream out) {
        this(in, out, false);
    }

    /** With closeOutput, the output is closed when the copy ends. */
    public Pipe(InputStream in, OutputStream out, boolean closeOutput) {
        this.in = in;
        this.out = out;
        this.closeOutput = closeOutput;
    }

    public void start() {
        thread = new Thread(this, "Pipe");
        thread.setDaemon(true);
        thread.start();
    }

    /** Ends the copy after the read in progress. */
    public void stop() {
        stopped = true;
        thread.interrupt();
    }

    /** Waits until the input has been copied to its end. */
    public void join() throws InterruptedException {
        thread.join();
    }

    public void run() {
        byte[] buffer = new byte[4096];
        try {
            int read;
            while (!stopped && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                out.flush();
            }
        } catch (IOException e) {
            if (!stopped) {
                exception = e;
            }
        } finally {
            if (closeOutput) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the other end is gone already
                }
            }
        }
    }

    public boolean hasException() {
        return exception != null;
    }

    public Exception getException() {
        return exception;
    }
}
