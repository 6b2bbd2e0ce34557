/*
 * Kicks a user through the moderation center on behalf of a moderator holding the kick right,
 * passing the text read from the message. A ModerationActionError is reported back to the
 * moderator as a notification.
 */
package ixlevan.communication.messages.incoming.moderator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.moderation.ModerationActionError;
import ixlevan.game.moderation.ModerationCenter;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class ModKickHandler implements RequestHandler {

	@Override
	public void handle(Session client, ClientMessage msg) {
		if (!client.getUser().hasRight("fuse_kick")) {
			return;
		}
		
		int userId = msg.readInt();
		String message = msg.readStr();
		
		try {
			ModerationCenter ctr = Instance.get().getGameMgr().getModerationCenter();
			ctr.issueUserKick(client.getUser().id, userId, message);
		} catch (ModerationActionError error) {
			client.sendNotif(error.generateNotif());
		}
	}

}
