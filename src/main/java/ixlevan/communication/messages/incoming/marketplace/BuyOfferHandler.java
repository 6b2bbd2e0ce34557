package ixlevan.communication.messages.incoming.marketplace;

import ixlevan.communication.RequestHandler;
import ixlevan.game.marketplace.MarketplaceOffer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class BuyOfferHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        m.readInt();                            // offer id
        MarketplaceOffer offer = null;
    }
}
