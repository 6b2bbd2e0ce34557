/*
 * Parses a new maximum user count from the first argument and saves it to the room settings. The
 * caller gets a whisper either confirming the change or rejecting the value.
 */
package ixlevan.game.chatcommands.room;

import ixlevan.core.Locale;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.rooms.Room;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;
import ixlevan.util.StringUtil;

/**
 * Set room's maximum user count.
 * 
 * @category Room
 */
public class SetMaxUsersCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		
		int maxUsers = StringUtil.parseInt(args[0]);
		
		// Only values of at least 1 are accepted, and there is no upper limit here. For example,
		// "0" is rejected with a whisper, while "25" is saved and confirmed.
		if (maxUsers <= 0) {
			
			session.sendWhisperNotif(Locale._I("New user maximum must be higher than zero."));
			
		} else {
			
			Room room = session.getRoom().getInfo();
			
			room.usersMax = maxUsers;

			room.saveSettings();
			
			session.sendWhisperNotif(Locale._I("User maximum updated to %d.", maxUsers));
			
		}
		
	}

}
