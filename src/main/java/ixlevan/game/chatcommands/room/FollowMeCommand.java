/*
 * Lets a user with room rights make another user in the same room follow them. The actual
 * following is done by FollowUserCommand on the target's session, and the caller is then told by
 * whisper. Unknown names and targets that are not allowed are ignored without any message.
 */
package ixlevan.game.chatcommands.room;

import ixlevan.core.Locale;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class FollowMeCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		
		RoomUser self = session.getRoomUser();
		
		if (!self.hasRoomRights) {
			
			session.sendWhisperNotif(Locale._I("You do not have room rights."));
			
		} else {
			
			RoomUser user = session.getRoom().getUserByUsername(args[0]);
			
			// The target must be someone other than the caller and have a strictly lower role
			// level. For example, a level 2 caller can move level 1 users but not other level 2
			// users.
			if (user != null && user != self && user.getInfo().role.level < session.getUser().role.level) {
				new FollowUserCommand().handle(user.getSession(), session.getUser().username);
				session.sendWhisperNotif(Locale._I("%s is now following you.", user.getInfo().username));
			}
			
		}
		
	}

}
