/*
 * Sends both sides of a trade in one message: for each partner, in the order given, the user id,
 * the number of offered items and each item in the furni inventory layout.
 */
package ixlevan.communication.messages.outgoing.inventory.trading;

import ixlevan.communication.messages.outgoing.inventory.furni.FurniListMessageComposer;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.items.trading.TradePartner;
import ixlevan.net.protocol.ServerMessage;

public class TradingItemListMessageComposer {
	public static ServerMessage compose(TradePartner one, TradePartner two) {
		ServerMessage msg = ServerMessage.create(174);
		appendOffer(msg, one);
		appendOffer(msg, two);

		return msg;
	}

	// The partner's user id, then the offered items as in the furni inventory.
	private static void appendOffer(ServerMessage msg, TradePartner partner) {
		msg.appendInt(partner.getSession().getUser().id);
		// getOffer() is read for the count and again for the loop, so the offer must not change in
		// between.
		msg.appendInt(partner.getOffer().size());

		for (InventoryItem item : partner.getOffer()) {
			FurniListMessageComposer.appendItem(msg, item);
		}
	}
}
