/*
 * Tells the client which inventory items are unseen: the item count, then only each item's id, in
 * list order.
 */
package ixlevan.communication.messages.outgoing.notifications;

import ixlevan.game.items.InventoryItem;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class UnseenItemsMessageComposer {
	public static ServerMessage compose(List<InventoryItem> items) {
		ServerMessage msg = ServerMessage.create(606);
		msg.appendInt(items.size());

		for (InventoryItem item : items) {
			msg.appendInt(item.id);
		}

		return msg;
	}
}
