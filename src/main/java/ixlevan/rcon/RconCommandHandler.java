package ixlevan.rcon;

/**
 * An RCON command; its class is named in the system_rconcommands table.
 */
public interface RconCommandHandler
{
	/**
	 * Separates the arguments in a payload (a regular expression).
	 */
	public static final String ARG_DELIMITER = ";";

	/**
	 * Runs the command.
	 * @param payload The text after the command's name.
	 */
	public void handle(String payload);
}
