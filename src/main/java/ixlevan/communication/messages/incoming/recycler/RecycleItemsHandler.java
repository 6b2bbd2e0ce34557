/*
 * Trades a list of inventory items for one random recycler prize. The request holds a count
 * followed by that many item ids. The handler resolves every id first, then picks a prize level,
 * deletes the items and stores the new prize for the user.
 */
package ixlevan.communication.messages.incoming.recycler;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.items.ItemDefinition;
import ixlevan.game.items.ItemInventory;
import ixlevan.game.util.GameUtil;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecycleItemsHandler implements RequestHandler {
  @Override
  public void handle(Session session, ClientMessage request) {
    ItemInventory inventory = session.getItemInventory();
    List<InventoryItem> items = new ArrayList<>();
    for (int amount = request.readInt(); amount > 0; amount--) {
      InventoryItem item = inventory.getItem(request.readInt());
      // An unknown id, or an id listed twice, aborts the whole request before any item is removed.
      if (item == null || items.contains(item)) {
        return;
      }
      items.add(item);
    }
    Map<Integer, List<ItemDefinition>> prizes = Instance.get().getGameMgr().getCatalog().getRecyclerPrizes();
    // A count of zero or less leaves the list empty, so nothing is recycled.
    if (items.isEmpty() || prizes.isEmpty()) {
      return;
    }
    // The lowest level wins unless a one-in-four draw passes it on to the next, and so on.
    List<ItemDefinition> level = null;
    for (List<ItemDefinition> tmp : prizes.values()) {
      level = tmp;
      // Levels are visited in the map's iteration order. The first is kept with odds 3/4 and the
      // second with 1/4 × 3/4 = 3/16. If every draw passes on, the last level visited stays
      // chosen.
      if (GameUtil.getRandomInt(1, 4) > 1) {
        break;
      }
    }
    for (InventoryItem item : items) {
      inventory.removeItem(item.id);
      item.delete();
    }
    InventoryItem prize = GameUtil.getRandomElement(level).newItem();
    Instance.get().getGameMgr().getItemMgr().storeItem(prize, session.getUser().id);
    inventory.addItem(prize);
  }
}
