/*
 * Handles a client request to place an inventory item in the current room. Users without room
 * rights are ignored, the item id and position string are read in that order, and the item leaves
 * the inventory only once the room accepts it.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.communication.RequestHandler;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class PlacePostItHandler implements RequestHandler
{
	@Override
	public void handle(Session session, final ClientMessage request)
	{
		if(!session.getRoomUser().hasRoomRights) {
			return;
		}

		final int itemId = request.readInt();
		final String position = request.readStr();

		final InventoryItem item = session.getItemInventory().getItem(itemId);
		if(item == null) {
			return;
		}

		// A false result from placeItem leaves the item in the inventory, so a rejected position
		// loses nothing.
		if(session.getRoom().placeItem(item, position)) {
			session.getItemInventory().removeItem(item.id);
		}
	}
}
