/*
 * Tells the client it may make an offer, with the marketplace's highest allowed price as the
 * limit; the flag is fixed at true and the message is not read.
 */
package ixlevan.communication.messages.incoming.marketplace;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.marketplace.MarketplaceCanMakeOfferMessageComposer;
import ixlevan.game.marketplace.Marketplace;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetMarketplaceCanMakeOfferHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        boolean canMakeOffer = true;
        int maxPrice = Marketplace.MAX_PRICE;
        s.send(MarketplaceCanMakeOfferMessageComposer.compose(canMakeOffer, maxPrice));
    }
}
