/*
 * Sets the dance of the session's room avatar and broadcasts it to the room; a session with no
 * room avatar is ignored.
 */
package ixlevan.communication.messages.incoming.room.avatar;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.room.action.DanceMessageComposer;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class DanceHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		int danceId = request.readInt();
		// Only ids 0 to 4 are kept; anything else, such as 7 or -1, becomes 0.
		if (danceId < 0 || danceId > 4) {
			danceId = 0;
		}

		RoomUser user = session.getRoomUser();
		if (user != null) {
			// The avatar is marked active and stops carrying any item before the dance is shown.
			user.unidle();
			user.stopCarryItem();

			user.danceId = danceId;
			session.getRoom().broadcast(DanceMessageComposer.compose(user));
		}
	}
}
