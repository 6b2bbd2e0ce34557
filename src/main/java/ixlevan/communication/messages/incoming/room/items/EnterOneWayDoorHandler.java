/*
 * Passes a one-way door entry to the room item's toggle, with an optional instruction; requests
 * from outside a room or for unknown ids are ignored.
 */
package ixlevan.communication.messages.incoming.room.items;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class EnterOneWayDoorHandler implements RequestHandler {
	public void handle(Session session, ClientMessage request) {
		if (!session.inRoom()) {
			return;
		}

		int itemId = request.readInt();
		// The instruction is optional, e.g. a request holding only an item id toggles with 0.
		int instruction = (request.remaining() > 0 ? request.readInt() : 0);
		RoomItem item = session.getRoom().getItem(itemId);

		if (item != null) {
			item.toggle(session.getRoomUser(), instruction);
		}
	}
}
