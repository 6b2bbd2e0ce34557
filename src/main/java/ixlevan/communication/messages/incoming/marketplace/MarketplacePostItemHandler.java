/*
 * Lists an item from the sender's inventory on the marketplace at the price the client gives,
 * removing the item from the inventory.
 */
package ixlevan.communication.messages.incoming.marketplace;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.marketplace.Marketplace;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class MarketplacePostItemHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        // The message fields come in this order: price, item type, then item id.
        int price = m.readInt();
        m.readInt();                            // item type
        InventoryItem item = s.getItemInventory().getItem(m.readInt());
        // Only tradeable items, at a price from 1 to the highest the marketplace allows.
        if (item == null || !item.is('T') || price < 1 || price > Marketplace.MAX_PRICE) {
            // A price of 0, or an item without the 'T' flag, ends here with nothing changed.
            return;
        }
        // The item leaves the inventory before the offer is created, and refresh then updates the
        // inventory's state.
        s.getItemInventory().removeItem(item.id);
        Instance.get().getGameMgr().getMarketplace().createOffer(s.getUser().id, item, price);
        s.getItemInventory().refresh();
    }
}
