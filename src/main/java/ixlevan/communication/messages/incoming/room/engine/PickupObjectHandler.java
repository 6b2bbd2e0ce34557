/*
 * Lets a room owner take an item out of the room and back into their item inventory.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.communication.RequestHandler;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class PickupObjectHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		if (!session.getRoomUser().hasRoomOwner) {
			return;
		}

		// This first int, compared with 2, has to be read before the item id that follows it.
		boolean isFloorItem = request.readInt() == 2;
		int itemId = request.readInt();

		InventoryItem item = session.getRoom().pickupItem(itemId);
		if (item != null) {
			session.getItemInventory().addItem(item);
		}
	}
}
