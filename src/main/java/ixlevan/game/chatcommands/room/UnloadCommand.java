/*
 * Asks the current room to unload, but only when the caller is the room owner. Other callers get
 * no response.
 */
package ixlevan.game.chatcommands.room;

import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class UnloadCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		if (session.getRoomUser().hasRoomOwner) {
			session.getRoom().requestUnload();
		}
	}

}
