/*
 * Replies with a marketplace offer list built from the offers the marketplace returns for the
 * sender's user id; the incoming message is not read.
 */
package ixlevan.communication.messages.incoming.marketplace;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.marketplace.MarketplaceOffersMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class MarketplaceGetOwnOffersHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        s.send(MarketplaceOffersMessageComposer.compose(Instance.get().getGameMgr()
                .getMarketplace().getOffersOfUser(s.getUser().id)));
    }
}
