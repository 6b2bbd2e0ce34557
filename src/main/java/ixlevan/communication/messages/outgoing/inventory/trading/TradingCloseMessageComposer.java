package ixlevan.communication.messages.outgoing.inventory.trading;

import ixlevan.game.items.trading.TradePartner;
import ixlevan.net.protocol.ServerMessage;

public class TradingCloseMessageComposer {
	public static ServerMessage compose(TradePartner closedBy) {
		ServerMessage msg = ServerMessage.create(171);
		// The user id of the side that closed the trade; 0 when the closer is not part of it.
		msg.appendInt(closedBy != null ? closedBy.getSession().getUser().id : 0);

		return msg;
	}
}
