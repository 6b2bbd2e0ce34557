/*
 * Makes the same alert call as the alert handler, with the same right, but passes false as the
 * final flag. A ModerationActionError is reported back to the moderator as a notification.
 */
package ixlevan.communication.messages.incoming.moderator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.moderation.ModerationActionError;
import ixlevan.game.moderation.ModerationCenter;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class ModMessageHandler implements RequestHandler {

	@Override
	public void handle(Session client, ClientMessage msg) {
		if (!client.getUser().hasRight("fuse_alert")) {
			return;
		}
		
		int userId = msg.readInt();
		String message = msg.readStr();
		
		try {
			ModerationCenter ctr = Instance.get().getGameMgr().getModerationCenter();
			ctr.issueUserAlert(client.getUser().id, userId, message, false);
		} catch (ModerationActionError error) {
			client.sendNotif(error.generateNotif());
		}
	}

}
