/*
 * Moves a wall item for a user with room rights; the request carries the item id and then a
 * position string, which is passed to the room unchanged.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class MoveWallItemHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		RoomUser user = session.getRoomUser();
		if (user == null || !user.hasRoomRights) {
			return;
		}

		int itemId = request.readInt();
		String position = request.readStr();

		session.getRoom().moveItem(itemId, position);
	}
}
