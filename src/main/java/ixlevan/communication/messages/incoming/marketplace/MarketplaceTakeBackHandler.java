/*
 * Takes one of the sender's open marketplace offers off sale, returns its item to the sender's
 * inventory and sends back the sender's updated offer list.
 */
package ixlevan.communication.messages.incoming.marketplace;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.marketplace.MarketplaceOffersMessageComposer;
import ixlevan.game.marketplace.Marketplace;
import ixlevan.game.marketplace.MarketplaceOffer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class MarketplaceTakeBackHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        Marketplace market = Instance.get().getGameMgr().getMarketplace();
        MarketplaceOffer offer = market.getOpenOffer(m.readInt());
        // Only the seller takes back an offer that is still for sale.
        if (offer == null || offer.userId != s.getUser().id) {
            return;
        }
        // The offer is deleted before the item is looked up in the item manager by its id and
        // added back.
        market.deleteOffer(offer);
        s.getItemInventory().addItem(Instance.get().getGameMgr().getItemMgr().getItem(offer.itemId));
        // The reply lists the seller's offers as they stand after this deletion.
        s.send(MarketplaceOffersMessageComposer.compose(market.getOffersOfUser(s.getUser().id)));
    }
}
