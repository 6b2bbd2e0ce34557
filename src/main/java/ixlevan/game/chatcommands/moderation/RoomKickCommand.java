/*
 * Asks the moderation center to kick users from the caller's current room, passing the caller's
 * user id, the room id and args[0]. The caller must be in a room and give at least one argument.
 */
package ixlevan.game.chatcommands.moderation;

import ixlevan.Instance;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.moderation.ModerationCenter;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class RoomKickCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		ModerationCenter modCtr = Instance.get().getGameMgr().getModerationCenter();
		modCtr.issueRoomKick(session.getUser().id, session.getRoom().getInfo().id, args[0]);
	}

}
