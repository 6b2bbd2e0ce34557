/*
 * Sends an alert from a moderator holding the alert right to one user, through the moderation
 * center with true as the final flag. Any ModerationActionError is turned into a notification back
 * to the moderator.
 */
package ixlevan.communication.messages.incoming.moderator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.moderation.ModerationActionError;
import ixlevan.game.moderation.ModerationCenter;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class ModAlertHandler implements RequestHandler {

	@Override
	public void handle(Session client, ClientMessage msg) {
		if (!client.getUser().hasRight("fuse_alert")) {
			return;
		}
		
		int userId = msg.readInt();
		String message = msg.readStr();
		
		try {
			ModerationCenter ctr = Instance.get().getGameMgr().getModerationCenter();
			ctr.issueUserAlert(client.getUser().id, userId, message, true);
		} catch (ModerationActionError err) {
			client.sendNotif(err.generateNotif());
		}
	}

}
