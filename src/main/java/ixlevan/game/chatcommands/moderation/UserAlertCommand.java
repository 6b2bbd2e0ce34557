/*
 * Sends a moderation alert to a single user through the moderation center. The caller's id and the
 * first two arguments are passed on unchanged, so at least two arguments must be supplied.
 */
package ixlevan.game.chatcommands.moderation;

import ixlevan.Instance;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.moderation.ModerationCenter;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class UserAlertCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		ModerationCenter modCtr = Instance.get().getGameMgr().getModerationCenter();
		modCtr.issueUserAlert(session.getUser().id, args[0], args[1], true);
	}

}
