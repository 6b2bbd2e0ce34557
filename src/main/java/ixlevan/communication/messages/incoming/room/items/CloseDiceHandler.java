/*
 * Closes a dice in the user's room by toggling it with instruction -1. An unknown id or any item
 * that is not a DiceItem is ignored.
 */
package ixlevan.communication.messages.incoming.room.items;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.rooms.items.floor.DiceItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class CloseDiceHandler implements RequestHandler {
	public void handle(Session session, ClientMessage request) {
		int itemId = request.readInt();
		RoomItem item = session.getRoom().getItem(itemId);

		if (item != null && item instanceof DiceItem) {
			// -1 sets closing apart from throwing, which toggles a dice with 0.
			item.toggle(session.getRoomUser(), -1);
		}
	}
}
