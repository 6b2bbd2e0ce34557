/*
 * Answers the help chat command in one of two modes. With an empty first argument it lists every
 * command the user may use, with its description. With a command name it shows that command's
 * usage, its description and any required right. The command manager is looked up on each call
 * through the global instance.
 */
package ixlevan.game.chatcommands.core;

import ixlevan.Instance;
import ixlevan.core.Locale;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.chatcommands.ChatCommandManager;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class HelpCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		
		ChatCommandManager cmdMgr = Instance.get().getGameMgr().getChatCmdMgr();
		
		// args[0] must exist, so callers pass at least one argument even when it is an empty
		// string, which selects the full list.
		if (args[0].isEmpty()) {
			// Send list of all commands available
			
			StringBuilder notif = new StringBuilder();
			notif.append(Locale._I("The following chatcommands are available for you:"));
			notif.append("\r\r");
			
			for (ChatCommandHandler cmd : cmdMgr.getAllCommands()) {
				// Commands the user cannot access are left out, so each user's list can differ.
				if (cmd.isAccessibleTo(session.getUser())) {
					notif.append(COMMAND_HEAD);
					notif.append(cmd.getCommand());
					notif.append("\t\t");
					notif.append(cmd.getDescription());
					notif.append("\r\r");
				}
			}
			
			notif.append(Locale._I("End of command list."));
			
			session.sendSystemNotif(notif.toString());

			
		} else {
			// Send specific info about 1 chatcommand
	
			ChatCommandHandler cmd = cmdMgr.getCommand(args[0]);
			
			// An unknown name and a command the user may not use get the same reply, the full
			// list, so the reply does not show which commands exist beyond the user's access. The
			// recursive call passes an empty string, so it goes one level deep.
			if (cmd == null || !cmd.isAccessibleTo(session.getUser())) {
				handle(session, "");
				return;
			}
			
			StringBuilder notif = new StringBuilder();
			notif.append(cmd.getUsage());
			notif.append("\r\r");
			notif.append(cmd.getDescription());
			
			// The required-right line appears only for commands that have one.
			if (cmd.getRequiredRight() != null) {
				notif.append("\r\r");
				notif.append(Locale._I("Required right: %s", cmd.getRequiredRight()));
			}
			
			session.sendNotif(notif.toString());
			
		}
		
	}

}
