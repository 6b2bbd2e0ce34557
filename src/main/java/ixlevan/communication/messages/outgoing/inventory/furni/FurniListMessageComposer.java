package ixlevan.communication.messages.outgoing.inventory.furni;

import ixlevan.game.items.InventoryItem;
import ixlevan.net.protocol.ServerMessage;

import java.util.Collection;

public class FurniListMessageComposer {
	public static ServerMessage compose(Collection<InventoryItem> items) {
		ServerMessage msg = ServerMessage.create(161);
		msg.appendInt(items.size());

		for (InventoryItem item : items) {
			appendItem(msg, item);
		}

		return msg;
	}

	/**
	 * Item id, type ('S' floor, 'I' wall), definition id, sprite, state and whether it can be
	 * traded.
	 */
	public static void appendItem(ServerMessage msg, InventoryItem item) {
		msg.appendInt(item.id);
		msg.appendStr(item.definition.getType());
		msg.appendInt(item.definition.id);
		msg.appendStr(item.definition.sprite);
		msg.appendStr(item.state);
		msg.appendBool(item.is('T'));
	}
}
