package ixlevan.communication.messages.outgoing.marketplace;

import ixlevan.game.marketplace.MarketplaceOffer;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class MarketplaceOffersMessageComposer {
	public static ServerMessage compose(List<MarketplaceOffer> offers) {
		ServerMessage msg = ServerMessage.create(182);
		msg.appendInt(offers.size());

		// One entry per item definition: an offer's id and price, the item's type, definition id
		// and sprite, then the average price and the number of offers of that definition.
		for (MarketplaceOffer offer : offers) {
			msg.appendInt(offer.id);
			msg.appendInt(offer.price);
			msg.appendStr(offer.itemDefinition.getType());
			msg.appendInt(offer.itemDefinition.id);
			msg.appendStr(offer.itemDefinition.sprite);
			msg.appendInt(offer.avgPrice);
			msg.appendInt(offer.totalAmount);
		}

		return msg;
	}
}
