/*
 * Toggles any room item with an optional client-supplied instruction, whatever its type; sessions
 * outside a room and unknown ids are ignored.
 */
package ixlevan.communication.messages.incoming.room.items;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class SetRandomStateHandler implements RequestHandler {
	public void handle(Session session, ClientMessage request) {
		if (!session.inRoom()) {
			return;
		}

		int itemId = request.readInt();
		// With no bytes left after the item id, the instruction defaults to 0.
		int instruction = (request.remaining() > 0 ? request.readInt() : 0);
		RoomItem item = session.getRoom().getItem(itemId);

		// An id with no item in this room is ignored.
		if (item != null) {
			item.toggle(session.getRoomUser(), instruction);
		}
	}
}
