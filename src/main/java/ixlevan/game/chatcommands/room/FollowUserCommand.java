/*
 * Sets or clears the follow target of the calling user's room avatar. An empty argument stops
 * following. A name picks that user in the same room and replaces any previous target. Other
 * commands also call this handler on other users' sessions to move them.
 */
package ixlevan.game.chatcommands.room;

import ixlevan.core.Locale;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class FollowUserCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		
		RoomUser self = session.getRoomUser();
		
		if (args[0].isEmpty()) {
			if (self.follow != null) {
				// A follow target may be something other than a RoomUser. Such a target is cleared
				// without a message because it has no user info to name.
				if (self.follow instanceof RoomUser) {
					session.sendWhisperNotif(Locale._I("No longer following %s.", ((RoomUser)self.follow).getInfo().username));
				}
				self.follow = null;
			}
		} else {
			RoomUser user = session.getRoom().getUserByUsername(args[0]);
			
			// Unknown names and the user's own name are ignored, and the current target is kept.
			if (user != null && user != self) {
				self.follow = user;
				session.sendWhisperNotif(Locale._I("Now following %s.", user.getInfo().username));
			}
		}
		
	}

}
