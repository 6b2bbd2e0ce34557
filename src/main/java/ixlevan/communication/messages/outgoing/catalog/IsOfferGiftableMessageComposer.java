/*
 * Tells the client whether a catalog product may be bought as a gift: the product id, then the
 * caller's flag.
 */
package ixlevan.communication.messages.outgoing.catalog;

import ixlevan.game.catalog.CatalogProduct;
import ixlevan.net.protocol.ServerMessage;

public class IsOfferGiftableMessageComposer {
	public static ServerMessage compose(CatalogProduct product, boolean isGiftable) {
		ServerMessage msg = ServerMessage.create(104);
		msg.appendInt(product.id);
		msg.appendBool(isGiftable);

		return msg;
	}
}
