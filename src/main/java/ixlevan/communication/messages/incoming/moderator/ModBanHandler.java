/*
 * Bans a user for the number of hours read from the message, issued by a moderator holding the ban
 * right. Fields are read in the order user id, text, hours. A ModerationActionError is reported
 * back to the moderator as a notification.
 */
package ixlevan.communication.messages.incoming.moderator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.moderation.ModerationActionError;
import ixlevan.game.moderation.ModerationCenter;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class ModBanHandler implements RequestHandler {

	@Override
	public void handle(Session client, ClientMessage msg) {
		if (!client.getUser().hasRight("fuse_ban")) {
			return;
		}
		
		int userId = msg.readInt();
		String message = msg.readStr();
		int hours = msg.readInt();
		
		try {
			ModerationCenter ctr = Instance.get().getGameMgr().getModerationCenter();
			ctr.issueUserBan(client.getUser().id, userId, message, hours);
		} catch (ModerationActionError error) {
			client.sendNotif(error.generateNotif());
		}
	}

}
