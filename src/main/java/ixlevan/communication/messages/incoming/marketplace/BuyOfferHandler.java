/*
 * Buys an open marketplace offer for the sender: checks the sender can pay, marks the offer sold,
 * takes the credits and puts the item in the sender's inventory.
 */
package ixlevan.communication.messages.incoming.marketplace;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.marketplace.Marketplace;
import ixlevan.game.marketplace.MarketplaceOffer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class BuyOfferHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        Marketplace market = Instance.get().getGameMgr().getMarketplace();
        MarketplaceOffer offer = market.getOpenOffer(m.readInt());
        // The buyer pays the price and the commission on top; the seller claims the price.
        int cost = (offer != null) ? offer.price + market.getCommissionPrice(offer.price) : 0;
        // With a price of 100 and a commission c, the buyer needs at least 100 + c credits; a
        // missing offer also returns here.
        if (offer == null || s.getUser().credits < cost) {
            return;
        }
        // The offer is marked sold before the credits are taken and saved, and the new balance is
        // sent before the item is added.
        market.sellOffer(offer);
        s.getUser().credits -= cost;
        s.getUser().saveCurrencies();
        s.sendCreditBalance();
        // The item is looked up in the item manager by the offer's item id.
        s.getItemInventory().addItem(Instance.get().getGameMgr().getItemMgr().getItem(offer.itemId));
    }
}
