/*
 * Answers a purse request with three separate sends to the session, in order: credit balance,
 * pixel balance, then pearl balance.
 */
package ixlevan.communication.messages.incoming.inventory.purse;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetCreditsInfoHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        s.sendCreditBalance();
        s.sendPixelBalance();
        s.sendPearlBalance();
    }
}
