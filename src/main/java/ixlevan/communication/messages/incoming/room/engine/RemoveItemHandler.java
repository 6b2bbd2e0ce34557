/*
 * Lets the room owner remove a post-it from the room for good: it is picked up and then deleted
 * instead of going to an inventory, and other item types are ignored.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.rooms.items.wall.PostItItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class RemoveItemHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		if (!session.inRoom() || !session.getRoomUser().hasRoomOwner) {
			return;
		}

		int itemId = request.readInt();
		RoomItem item = session.getRoom().getItem(itemId);

		if (item instanceof PostItItem) {
			session.getRoom().pickupItem(item.id).delete();
		}
	}
}
