package ixlevan.communication.messages.outgoing.marketplace;

import ixlevan.game.marketplace.MarketplaceItemStats;
import ixlevan.net.protocol.ServerMessage;

public class MarketplaceItemStatsMessageComposer {
	public static ServerMessage compose(MarketplaceItemStats stats) {
		ServerMessage msg = ServerMessage.create(183);
		// The item, then the number of its offers for sale and their average price.
		msg.appendInt(stats.displayId);
		msg.appendStr(stats.type);
		msg.appendInt(stats.amount);
		msg.appendInt(stats.avgPrice);

		return msg;
	}
}
