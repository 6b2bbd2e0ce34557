/*
 * Ends the sender's current trade by passing the sender's session to the trade; without a trade
 * nothing happens.
 */
package ixlevan.communication.messages.incoming.inventory.trading;

import ixlevan.communication.RequestHandler;
import ixlevan.game.items.trading.Trade;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class CloseTradingHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        Trade t = s.getTrade();
        if (t != null) t.end(s);
    }
}
