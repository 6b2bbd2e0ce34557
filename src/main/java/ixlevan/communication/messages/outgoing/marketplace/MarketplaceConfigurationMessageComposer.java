package ixlevan.communication.messages.outgoing.marketplace;

import ixlevan.game.marketplace.Marketplace;
import ixlevan.net.protocol.ServerMessage;

public class MarketplaceConfigurationMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(181);
		// Enabled, the commission in percent (Marketplace.getCommissionPrice) and the highest
		// price an offer may ask (as in GetMarketplaceCanMakeOfferHandler).
		msg.appendBool(true);
		msg.appendInt(1);
		msg.appendInt(Marketplace.MAX_PRICE);

		return msg;
	}
}
