/*
 * Lets a room owner pick up every room item except post-it items into their own item inventory.
 * The inventory is refreshed once after the loop rather than once per item. Non-owners get no
 * response.
 */
package ixlevan.game.chatcommands.room;

import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.items.ItemInventory;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.rooms.items.wall.PostItItem;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class PickAllCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		
		if (!session.getRoomUser().hasRoomOwner) {
			return;
		}
		
		RoomInstance room = session.getRoom();
		ItemInventory inventory = session.getItemInventory();
		
		for (RoomItem item : room.getItems()) {
			// Post-it items stay in the room. Every other item is removed through pickupItem, and
			// the item it returns goes into the caller's inventory.
			if (!(item instanceof PostItItem)) {
				inventory.addItem(room.pickupItem(item.id));
			}
		}
		
		inventory.refresh();
		
	}

}
