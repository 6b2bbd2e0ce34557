/*
 * Throws a dice or spins a bottle in the user's room by toggling the item with instruction 0;
 * other item types are ignored.
 */
package ixlevan.communication.messages.incoming.room.items;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.rooms.items.floor.DiceItem;
import ixlevan.game.rooms.items.floor.SpinningBottleItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class ThrowDiceHandler implements RequestHandler {
	public void handle(Session session, ClientMessage request) {
		if (!session.inRoom()) {
			return;
		}
		int itemId = request.readInt();
		RoomItem item = session.getRoom().getItem(itemId);

		// Only DiceItem and SpinningBottleItem qualify; closing a dice uses -1 instead of 0.
		if (item != null && (
			item instanceof DiceItem ||
			item instanceof SpinningBottleItem
		)) {
			item.toggle(session.getRoomUser(), 0);
		}
	}
}
