/*
 * Replies to a moderator with a user's room visits, after checking that the user id read from the
 * message resolves to a user.
 */
package ixlevan.communication.messages.incoming.moderator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.moderation.RoomVisitsMessageComposer;
import ixlevan.game.GameManager;
import ixlevan.game.rooms.RoomVisit;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.User;
import ixlevan.net.protocol.ClientMessage;

import java.util.List;

public class GetRoomVisitsHandler implements RequestHandler {

	@Override
	public void handle(Session client, ClientMessage msg) {
		if (!client.getUser().hasRight("fuse_mod")) {
			return;
		}
		
		GameManager game = Instance.get().getGameMgr();
		
		// Parse user id.
		int userId = msg.readInt();
		
		// Get the user.
		User user = game.getUserMgr().getUserById(userId);
		if (user == null) {
			return;
		}

		// Visits are fetched by the id read from the message with 50 as the count argument, then
		// sent together with the resolved user.
		List<RoomVisit> visits = game.getRoomMgr().getLastRoomVisitsForUser(userId, 50);
		
		// Send over the data.
		client.send(RoomVisitsMessageComposer.compose(user, visits));
	}

}
