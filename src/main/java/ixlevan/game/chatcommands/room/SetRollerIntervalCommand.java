/*
 * Parses a number from the first argument and sets it as the tick interval of the current room's
 * roller engine. The caller is then whispered the new value.
 */
package ixlevan.game.chatcommands.room;

import ixlevan.core.Locale;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.rooms.instance.RollerEngine;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;
import ixlevan.util.StringUtil;

/**
 * Change the roller engine's internal tick interval.
 * 
 * @category Room
 */
public class SetRollerIntervalCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		
		// The parsed value is applied as it is. The confirmation reports it in milliseconds.
		int interval = StringUtil.parseInt(args[0]);
		RollerEngine rollers = session.getRoom().getRollers();
		
		rollers.setIntervalTime(interval);
		
		session.sendWhisperNotif(Locale._I("RollerEngine interval is now %d ms.", interval));
		
	}

}
