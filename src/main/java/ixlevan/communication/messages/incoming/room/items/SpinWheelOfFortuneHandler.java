/*
 * Spins a wheel by toggling the given room item with an optional instruction; the item type is not
 * checked here.
 */
package ixlevan.communication.messages.incoming.room.items;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class SpinWheelOfFortuneHandler implements RequestHandler {
	public void handle(Session session, ClientMessage request) {
		if (!session.inRoom()) {
			return;
		}

		int itemId = request.readInt();
		// A request carrying only the item id toggles with 0.
		int instruction = (request.remaining() > 0 ? request.readInt() : 0);
		RoomItem item = session.getRoom().getItem(itemId);

		if (item != null) {
			item.toggle(session.getRoomUser(), instruction);
		}
	}
}
