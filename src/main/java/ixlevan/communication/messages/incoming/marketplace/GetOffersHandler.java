/*
 * Searches open marketplace offers by price range, text query and an optional search type, and
 * sends the matching list back to the requesting session.
 */
package ixlevan.communication.messages.incoming.marketplace;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.marketplace.MarketplaceOffersMessageComposer;
import ixlevan.game.marketplace.Marketplace;
import ixlevan.game.marketplace.MarketplaceOffer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.List;

public class GetOffersHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        int minPrice = m.readInt();
        int maxPrice = m.readInt();
        String searchQuery = m.readStr();
        int searchTypeId = m.readInt();         // 0 or less = any type, else SearchType ordinal + 1
        Marketplace.SearchType[] types = Marketplace.SearchType.values();
        // Ids above the number of search types get no reply; with three types, id 3 maps to
        // types[2] and id 4 returns here.
        if (searchTypeId > types.length) return;
        // A zero or negative id gives a null type, which is passed on to the search as it is.
        Marketplace.SearchType type = searchTypeId > 0
                ? types[searchTypeId - 1] : null;
        // The minimum, the maximum and the query go to the search unchanged, with no check here
        // that the minimum is below the maximum.
        List<MarketplaceOffer> result = Instance.get().getGameMgr()
                .getMarketplace().searchOffers(type, minPrice, maxPrice, searchQuery);
        s.send(MarketplaceOffersMessageComposer.compose(result));
    }
}
