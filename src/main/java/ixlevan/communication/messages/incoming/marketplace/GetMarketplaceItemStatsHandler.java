/*
 * Sends marketplace statistics for one item, keyed by the second int in the message, back to the
 * requesting session.
 */
package ixlevan.communication.messages.incoming.marketplace;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.marketplace.MarketplaceItemStatsMessageComposer;
import ixlevan.game.marketplace.MarketplaceItemStats;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetMarketplaceItemStatsHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        // The type value is read only to move past it to the id that follows.
        m.readInt();                            // item type
        MarketplaceItemStats stats = Instance.get().getGameMgr().getMarketplace().getItemStats(m.readInt());
        // If the marketplace has no stats for that id, no reply is sent.
        if (stats != null) {
            s.send(MarketplaceItemStatsMessageComposer.compose(stats));
        }
    }
}
