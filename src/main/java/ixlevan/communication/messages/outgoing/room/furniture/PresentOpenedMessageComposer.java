package ixlevan.communication.messages.outgoing.room.furniture;

import ixlevan.game.catalog.CatalogProduct;
import ixlevan.net.protocol.ServerMessage;

public class PresentOpenedMessageComposer {
	public static ServerMessage compose(CatalogProduct product) {
		ServerMessage msg = ServerMessage.create(645);
		// What was inside: the item type ('S' floor, 'I' wall), its sprite and the product code.
		msg.appendStr(product.getType());
		msg.appendStr(product.item.sprite);
		msg.appendStr(product.code);
		return msg;
	}
}
