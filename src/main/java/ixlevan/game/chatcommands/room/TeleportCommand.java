/*
 * Switches the teleport flag on the caller's room avatar and whispers the new state, localised.
 * Arguments are ignored. The flag is held on the RoomUser, not saved to the room.
 */
package ixlevan.game.chatcommands.room;

import ixlevan.core.Locale;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class TeleportCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		RoomUser user = session.getRoomUser();
		user.teleportEnabled = !user.teleportEnabled;
		String status = Locale._I(user.teleportEnabled?"enabled":"disabled");
		session.sendWhisperNotif(Locale._I("Teleport is now %s.", status));
	}

}
