package ixlevan.communication.messages.incoming.marketplace;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class MarketplaceTakeBackHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {}
}
