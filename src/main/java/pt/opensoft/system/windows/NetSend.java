package pt.opensoft.system.windows;

import pt.opensoft.system.ExecException;

/**
 * Encapsulates a NetSend on the local machine.
 */
public class NetSend extends Cmd {
	/**
	 * Holds the quoted message; the opening quote is added now and the closing one only when the
	 * command runs.
	 */
	private StringBuffer buffer = new StringBuffer();

	/**
	 * Constructor for a NetSend to the specified computer(s).
	 *
	 * @param computer
	 *        Name of the receiver computer(s).
	 */
	public NetSend(String computer) {
		super("net send");
		this.addArgument(computer);
		this.buffer.append("\"");
	}

	/**
	 * Appends a message to the NetSend message.
	 *
	 * @param message
	 *        Message to be appended.
	 */
	public void append(String message) {
		this.append(message, false);
	}

	/**
	 * Appends a line to the NetSend message.
	 *
	 * @param message
	 *        Message to be appended.
	 * @param newLine
	 *        If a new line is wished.
	 */
	public void append(String message, boolean newLine) {
		// Newlines become the same character that newLine() appends, so the buffer uses one kind
		// of line break.
		message = message.replace('\n', (char)20);
		this.buffer.append(message);
		if (newLine) {
			this.newLine();
		}
	}

	/** Adds a new line to the NetSend message. */
	public void newLine() {
		this.buffer.append((char)20);
	}

	@Override
	public int execute() throws ExecException {
		// Closes the quote opened in the constructor; addArgument then splits the quoted text on
		// spaces into separate arguments.
		this.buffer.append("\"");
		this.addArgument(this.buffer.toString());
		return super.execute();
	}
}
