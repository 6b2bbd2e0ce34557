/*
 * Confirms the sending session's side of its current trade; a session with no trade is ignored.
 */
package ixlevan.communication.messages.incoming.inventory.trading;

import ixlevan.communication.RequestHandler;
import ixlevan.game.items.trading.Trade;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class CompleteTradeHandler implements RequestHandler {
	public void handle(Session session, ClientMessage request) {
		Trade trade = session.getTrade();

		if (trade != null) {
			// trade.get(session) picks this session's participant before confirming.
			trade.get(session).confirm();
		}
	}
}
