/*
 * Reports one trade partner's accept state: that partner's user id, then whether accepted()
 * currently returns true.
 */
package ixlevan.communication.messages.outgoing.inventory.trading;

import ixlevan.game.items.trading.TradePartner;
import ixlevan.net.protocol.ServerMessage;

public class TradingAcceptMessageComposer {
	public static ServerMessage compose(TradePartner partner) {
		ServerMessage msg = ServerMessage.create(170);
		msg.appendInt(partner.getSession().getUser().id);
		msg.appendBool(partner.accepted());

		return msg;
	}
}
