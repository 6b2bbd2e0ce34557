/*
 * Opens a trade by sending both partners' user ids, first then second, each taken from that
 * partner's session user.
 */
package ixlevan.communication.messages.outgoing.inventory.trading;

import ixlevan.game.items.trading.TradePartner;
import ixlevan.net.protocol.ServerMessage;

public class TradingOpenMessageComposer {
	public static ServerMessage compose(TradePartner one, TradePartner two) {
		ServerMessage msg = ServerMessage.create(175);
		msg.appendInt(one.getSession().getUser().id);
		msg.appendInt(two.getSession().getUser().id);

		return msg;
	}
}
