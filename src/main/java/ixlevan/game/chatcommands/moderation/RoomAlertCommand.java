/*
 * Sends a moderation alert to the room the caller is in, through the moderation center. The
 * caller's user id, the current room's id and the text in args[0] are passed on. The caller must
 * be in a room and give at least one argument.
 */
package ixlevan.game.chatcommands.moderation;

import ixlevan.Instance;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.moderation.ModerationCenter;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class RoomAlertCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		ModerationCenter modCtr = Instance.get().getGameMgr().getModerationCenter();
		modCtr.issueRoomAlert(session.getUser().id, session.getRoom().getInfo().id, args[0], true);
	}

}
