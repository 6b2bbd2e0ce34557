/*
 * Moves a floor item for a user with room rights, reading the item id, new x, new y and rotation
 * in that order and passing them to the room.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class MoveObjectHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		RoomUser user = session.getRoomUser();
		if (user == null || !user.hasRoomRights) {
			return;
		}

		int itemId = request.readInt();
		int newX = request.readInt();
		int newY = request.readInt();
		// The rotation arrives as an int and is narrowed to a byte.
		byte newRotation = (byte)request.readInt();

		session.getRoom().moveItem(itemId, newX, newY, newRotation, true);
	}
}
