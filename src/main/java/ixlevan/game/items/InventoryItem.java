package ixlevan.game.items;

import ixlevan.Instance;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.rooms.items.RoomWallItem;

/**
 * An item outside any room: in a user's inventory, in a trade, in a present or in a jukebox.
 */
public class InventoryItem extends Item {
	/**
	 * Stores the item as owned by the given user (0 for none, as for a disk in a jukebox) and
	 * outside any room, with its state and data.
	 */
	public void update(int ownerId) {
		Instance.get().getDb().execute("UPDATE items SET owner_id=?,room_id=0,state=?,data=? WHERE id=?",
				ownerId, (state != null) ? state : "", (data != null) ? data : "", id);
	}
	
	/**
	 * Returns the item as a floor item, or null when its definition makes no floor item.
	 */
	public RoomFloorItem toFloorItem() {
		RoomItem item = toRoomItem();
		return (item instanceof RoomFloorItem) ? (RoomFloorItem) item : null;
	}
	
	/**
	 * Returns the item as a wall item, or null when its definition makes no wall item.
	 */
	public RoomWallItem toWallItem() {
		RoomItem item = toRoomItem();
		return (item instanceof RoomWallItem) ? (RoomWallItem) item : null;
	}
	
	/**
	 * The reverse of RoomItem.toInventoryItem: a new room item of the definition with the same
	 * id, state and data.
	 */
	private RoomItem toRoomItem() {
		RoomItem item = definition.createRoomItem();
		if (item != null) {
			item.id = id;
			item.state = state;
			item.data = data;
		}
		return item;
	}
}
