/*
 * Sends an alert to the room the moderator is currently in, for users holding the room alert
 * right. Requests from a session not in a room are ignored.
 */
package ixlevan.communication.messages.incoming.moderator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.moderation.ModerationActionError;
import ixlevan.game.moderation.ModerationCenter;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class ModeratorActionHandler implements RequestHandler {

	@Override
	public void handle(Session client, ClientMessage msg) {
		if (!client.getUser().hasRight("fuse_roomalert") ||
				!client.inRoom()) {
			return;
		}
		
		@SuppressWarnings("unused")
		int unknown = msg.readInt();
		
		// After one skipped int, a second int equal to 3 marks the alert as a caution and any
		// other value as a plain alert; for example, 3 gives true and 1 gives false.
		boolean isCaution = msg.readInt() == 3;
		String message = msg.readStr();
	
		try {
			ModerationCenter ctr = Instance.get().getGameMgr().getModerationCenter();
			ctr.issueRoomAlert(client.getUser().id, client.getRoom().getInfo().id, message, isCaution);
		} catch (ModerationActionError error) {
			client.sendNotif(error.generateNotif());
		}
	}

}
