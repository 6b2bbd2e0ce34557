package ixlevan.communication.messages.outgoing.catalog;

import ixlevan.game.catalog.CatalogProduct;
import ixlevan.net.protocol.ServerMessage;

public class PurchaseOKMessageComposer {
	public static ServerMessage compose(CatalogProduct product) {
		ServerMessage msg = ServerMessage.create(105);
		// The bought product, in the same form as on its catalog page.
		CatalogPageMessageComposer.appendProduct(msg, product);

		return msg;
	}
}
