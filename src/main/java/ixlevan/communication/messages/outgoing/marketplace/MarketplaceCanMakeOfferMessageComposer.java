/*
 * Answers whether the user may post a marketplace offer: the caller's flag, then the highest price
 * allowed.
 */
package ixlevan.communication.messages.outgoing.marketplace;

import ixlevan.net.protocol.ServerMessage;

public class MarketplaceCanMakeOfferMessageComposer {
	public static ServerMessage compose(boolean canMakeOffer, int maxPrice) {
		ServerMessage msg = ServerMessage.create(180);
		msg.appendBool(canMakeOffer);
		msg.appendInt(maxPrice);

		return msg;
	}
}
