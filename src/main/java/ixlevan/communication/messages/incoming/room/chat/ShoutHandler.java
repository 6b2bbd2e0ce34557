/*
 * Follows the same steps as ChatHandler: a command check on the raw text, optional word filtering
 * and wired say-phrase triggers. The difference is that the message is spoken with the shout flag,
 * the true passed to chat.
 */
package ixlevan.communication.messages.incoming.room.chat;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.GameManager;
import ixlevan.game.rooms.items.wired.triggers.UserSaysPhraseTrigger;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.WordFilter;
import ixlevan.net.protocol.ClientMessage;

public class ShoutHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		if (session.inRoom()) {
			String unfiltered = request.readStr();

			GameManager gameMgr = Instance.get().getGameMgr();
			if (!gameMgr.getChatCmdMgr().tryHandleCommand(session, unfiltered)) {
				String message = (session.getUser().hasRight("override_wordfilter")) ? unfiltered : WordFilter.getInstance().filter(unfiltered);

				if (!UserSaysPhraseTrigger.matchAndExecutesTrigger(session, message)) {
					session.getRoomUser().chat(message, true);
					// The unfiltered text is logged with receiver id 0; a handled command or a
					// matched trigger leaves no log entry.
					gameMgr.getChatlogSvc().log(session.getUser().id, session.getRoom().getInfo().id, unfiltered, 0);
				}

			}
		}
	}
}
