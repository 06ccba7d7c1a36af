package pt.opensoft.system;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pt.opensoft.io.Pipe;

/**
 * Runs an external command, piping its standard streams.
 */
public class Exec {
	/** Exec command */
	private String command;
	/** Exec args */
	private List args;
	/** Exec environment variables */
	private Map env;
	/** Input stream */
	private InputStream in;
	/** Output stream */
	private OutputStream out;
	/** Err Output stream */
	private OutputStream err;
	/** Exec process running instance */
	private Process process;
	/** Execution path */
	private File dir = new File(".");

	/**
	 * Constructor of management instance helper for one particular running
	 * process.
	 *
	 * @param command
	 *        Command to be executed.
	 */
	public Exec(String command) {
		this.command = command;
		// Arguments are kept in order and follow the command in the array passed to the runtime.
		this.args = new ArrayList();
		this.env = new HashMap();
		// default streams
		this.in = System.in;
		this.out = System.out;
		this.err = System.err;
	}

	/**
	 * Sets the location for the new command execution.
	 *
	 * @param dir
	 *        Command path.
	 */
	public void setDirectory(File dir) {
		this.dir = dir;
	}

	/**
	 * Adds a new Argument. If the argument string contains spaces will be
	 * converted to an array of arguments.
	 *
	 * @param arg
	 *        Argument to be added.
	 */
	public void addArgument(String arg) {
		// Splits on single spaces, so two adjacent spaces produce an empty argument and a space
		// inside one argument cannot be kept.
		String[] tokens = arg.split(" ");
		for (int i = 0; i < tokens.length; i++) {
			this.args.add(tokens[i]);
		}
	}

	/**
	 * Adds a new environment variable.
	 *
	 * @param name
	 *        Variable name.
	 * @param value
	 *        Variable value.
	 */
	public void setEnvironment(String name, String value) {
		this.env.put(name, value);
	}

	/**
	 * Sets the command input stream.
	 *
	 * @param in
	 *        Input stream.
	 */
	public void setInputStream(InputStream in) {
		this.in = in;
	}

	/**
	 * Sets the command output stream.
	 *
	 * @param out
	 *        Output stream.
	 */
	public void setOutputStream(OutputStream out) {
		this.out = out;
	}

	/**
	 * Sets the command error stream.
	 *
	 * @param err
	 *        Error stream.
	 */
	public void setErrorStream(OutputStream err) {
		this.err = err;
	}

	/** Returns an array containing the command and associated arguments */
	private String[] getCmdArray() {
		String[] cmdArray = new String[this.args.size() + 1];
		// The command is always element 0; for example, command "x" with args "a" and "b" gives
		// {"x", "a", "b"}.
		cmdArray[0] = this.command;
		int count = 1;
		for (Iterator iterator = this.args.iterator(); iterator.hasNext();) {
			String arg = (String)iterator.next();
			cmdArray[count++] = arg;
		}
		return cmdArray;
	}

	/** Returns an array containing the environment */
	private String[] getEnvArray() {
		if (this.env.size() == 0) {
			// A null environment makes the child inherit this process's environment; once any
			// variable is set, only the set variables are passed.
			return null;
		}
		String[] envArray = new String[this.env.size()];
		int count = 0;
		for (Iterator iterator = this.env.keySet().iterator(); iterator.hasNext();) {
			String name = (String)iterator.next();
			String value = (String)this.env.get(name);
			// Map order is not fixed, so entry order in the array may vary.
			envArray[count++] = name + "=" + value;
		}
		return envArray;
	}

	/**
	 * Executes the command specified by the constructor. All data flow from
	 * the input stream until the process ends.
	 *
	 * @return Exit code.
	 *
	 * @throws ExecException
	 *         If something goes wrong.
	 */
	public int execute() throws ExecException {
		return this.execute(null);
	}

	/**
	 * Executes the command specified by the constructor.
	 *
	 * @param extraArgs
	 *        Currently not used.
	 * @return Exit code.
	 *
	 * @throws ExecException
	 *         If something goes wrong.
	 */
	protected int execute(String extraArgs) throws ExecException {
		try {
			// Starts process
			this.process = Runtime.getRuntime().exec(this.getCmdArray(), this.getEnvArray(), this.dir);

			// Starts input stream thread
			Pipe inPipe = new Pipe(this.in, this.process.getOutputStream(), true);
			// The pipes are started before waiting, so the child can fill its output buffers
			// without blocking.
			inPipe.start();

			// Starts output stream thread
			Pipe outPipe = new Pipe(this.process.getInputStream(), this.out);
			outPipe.start();

			// Starts error stream thread
			Pipe errPipe = new Pipe(this.process.getErrorStream(), this.err);
			errPipe.start();

			// Wait for exit code
			int exitValue = this.process.waitFor();

			// Waits until the output and error are copied to their end
			outPipe.join();
			errPipe.join();

			// Stops input stream thread
			inPipe.stop();

			// Destroy the process
			this.process.destroy();

			// Check streams for exceptions
			if (inPipe.hasException()) {
				// Stream errors are checked in the order input, output, error, and only the first
				// one found is thrown.
				throw inPipe.getException();
			}
			if (outPipe.hasException()) {
				throw outPipe.getException();
			}
			if (errPipe.hasException()) {
				throw errPipe.getException();
			}

			return exitValue;
		} catch (Exception e) {
			// Every failure, including those thrown by the pipes, reaches callers as
			// ExecException.
			throw new ExecException(e);
		}
	}
}
