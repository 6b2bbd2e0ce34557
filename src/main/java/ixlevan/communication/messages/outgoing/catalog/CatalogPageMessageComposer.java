package ixlevan.communication.messages.outgoing.catalog;

import ixlevan.game.catalog.CatalogPage;
import ixlevan.game.catalog.CatalogProduct;
import ixlevan.net.protocol.ServerMessage;

public class CatalogPageMessageComposer {
	public static ServerMessage compose(CatalogPage page) {
		ServerMessage msg = ServerMessage.create(101);
		msg.appendInt(page.id);
		msg.appendStr(page.layout);
		// The layout strings, passed through unchanged.
		msg.appendStr(page.headlineImage);
		msg.appendStr(page.teaserImage);
		msg.appendStr(page.specialImage);
		msg.appendStr(page.text1);
		msg.appendStr(page.text2);
		msg.appendStr(page.details);
		msg.appendStr(page.teaserText);
		msg.appendInt(page.products.size());

		for (CatalogProduct product : page.products) {
			appendProduct(msg, product);
		}

		return msg;
	}

	/**
	 * Product id, code, credit and pixel cost, amount, then the item's type ('S' floor, 'I' wall),
	 * definition id and sprite.
	 */
	static void appendProduct(ServerMessage msg, CatalogProduct product) {
		msg.appendInt(product.id);
		msg.appendStr(product.code);
		msg.appendInt(product.costCredits);
		msg.appendInt(product.costPixels);
		msg.appendInt(product.itemAmount);
		msg.appendStr(product.getType());
		msg.appendInt(product.item.id);
		msg.appendStr(product.item.sprite);
	}
}
