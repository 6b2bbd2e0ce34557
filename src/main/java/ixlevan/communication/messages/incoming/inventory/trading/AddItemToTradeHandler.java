/*
 * Adds an item from the sender's inventory, looked up by the id the message carries, to the
 * sender's side of its current trade.
 */
package ixlevan.communication.messages.incoming.inventory.trading;

import ixlevan.communication.RequestHandler;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.items.trading.Trade;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class AddItemToTradeHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        Trade t = s.getTrade();
        // The item id is read before the trade is checked, so a missing trade or unknown item ends
        // quietly.
        InventoryItem it = s.getItemInventory().getItem(m.readInt());
        if (t == null || it == null) return;
        t.get(s).addItem(it);
    }
}
