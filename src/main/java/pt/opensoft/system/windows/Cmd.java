package pt.opensoft.system.windows;

import pt.opensoft.system.Exec;

/**
 * Runs a command through the Windows command interpreter: cmd /c command.
 */
public class Cmd extends Exec {

	/**
	 * @param command
	 *        Command line given to cmd; it is split on single spaces, as every Exec argument.
	 */
	public Cmd(String command) {
		super("cmd");
		this.addArgument("/c");
		this.addArgument(command);
	}
}
