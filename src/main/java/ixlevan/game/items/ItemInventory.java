package ixlevan.game.items;

import ixlevan.Instance;
import ixlevan.communication.messages.outgoing.inventory.furni.FurniListMessageComposer;
import ixlevan.communication.messages.outgoing.notifications.UnseenItemsMessageComposer;
import ixlevan.game.sessions.Session;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The items a user owns outside rooms, keyed by item id. Other sessions add to it too (trades,
 * gifts), so the map is concurrent.
 */
public class ItemInventory {
	private Session session;
	private Map<Integer, InventoryItem> items;
	
	public ItemInventory(Session session) {
		this.session = session;
		this.items = new ConcurrentHashMap<Integer, InventoryItem>();
	}
	
	/**
	 * Replaces the contents with the user's stored items that are in no room, and tells the
	 * client nothing.
	 */
	public void reload() {
		items.clear();
		
		for (InventoryItem item : Instance.get().getGameMgr().getItemMgr().getInventoryItemsForUser(session.getUser().id)) {
			items.put(item.id, item);
		}
	}
	
	public void clear() {
		items.clear();
	}
	
	/**
	 * Sends the full list to the client.
	 */
	public void refresh() {
		session.send(FurniListMessageComposer.compose(getItems()));
	}
	
	public Collection<InventoryItem> getItems() {
		return items.values();
	}
	
	public InventoryItem getItem(int itemId) {
		return items.get(itemId);
	}
	
	public boolean containsItem(int itemId) {
		return items.containsKey(itemId);
	}
	
	/**
	 * Adds the item, stores this user as its owner and tells the client of the new item. A null
	 * item (nothing picked up) is ignored.
	 */
	public void addItem(InventoryItem item) {
		addItem(item, true);
	}
	
	/**
	 * Adds the item and stores this user as its owner; with notify false the client is not told,
	 * so the caller refreshes once after adding several items.
	 */
	public void addItem(InventoryItem item, boolean notify) {
		if (item == null) {
			return;
		}
		
		item.update(session.getUser().id);
		items.put(item.id, item);
		
		if (notify) {
			session.send(UnseenItemsMessageComposer.compose(Collections.singletonList(item)));
		}
	}
	
	/**
	 * Removes the item from memory only: the room or the next owner stores where it goes.
	 * @return The removed item, or null when it was not here.
	 */
	public InventoryItem removeItem(int itemId) {
		return items.remove(itemId);
	}
}
