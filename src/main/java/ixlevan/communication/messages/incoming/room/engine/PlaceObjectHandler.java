/*
 * Places an item from the user's inventory into the current room, for users with room rights. The
 * request is one space-separated string whose first part is the inventory item id. Room limits for
 * rollers, dimmers, jukeboxes and timers are checked first, and the item leaves the inventory only
 * when the room accepts it.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.room.engine.PlaceObjectErrorMessageComposer;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.items.floor.JukeboxItem;
import ixlevan.game.rooms.items.floor.RollerItem;
import ixlevan.game.rooms.items.minigame.TimerItem;
import ixlevan.game.rooms.items.wall.RoomDimmerItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class PlaceObjectHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		if (!session.inRoom() || !session.getRoomUser().hasRoomRights) {
			return;
		}

		String[] data = request.readStr().split(" ");
		int itemId = Integer.parseInt(data[0]);

		InventoryItem item = session.getItemInventory().getItem(itemId);
		if (item == null) {
			return;
		}

		RoomInstance room = session.getRoom();

		if (item.is(RollerItem.class)) {
			// A limit of 0 or less turns the roller cap off, and override_maxrollers skips it;
			// with a limit of 10 and 10 rollers already in the room, the item is refused.
			int limit = Instance.get().getConfig().getInt("game.rooms.rollers.limit");
			if (limit > 0 && !session.getUser().hasRight("override_maxrollers")) {
				if (room.getRollers() != null && room.getRollers().getCount() >= limit) {
					session.send(PlaceObjectErrorMessageComposer.compose(22));
					return;
				}
			}
		}
		else if (item.is(RoomDimmerItem.class)) {
			if (room.getRoomDimmer() != null) {
				session.send(PlaceObjectErrorMessageComposer.compose(11));
				return;
			}
		}
		else if (item.is(JukeboxItem.class)) {
			if (room.getJukebox() != null) {
				session.send(PlaceObjectErrorMessageComposer.compose(23));
				return;
			}
		}
		else if (item.is(TimerItem.class)) {
			// The timer check runs only when the room has a minigame; without one, timers are not
			// limited here.
			if (room.getMinigame() != null) {
				if (room.getMinigame().getTimer() != null) {
					session.send(PlaceObjectErrorMessageComposer.compose(11));
					return;
				}
			}
		}

		boolean placementOK = false;

		// For type 'S' the parts are id, x, y and rotation, so "15 3 4 2" places item 15 at 3, 4
		// with rotation 2; type 'I' instead rejoins parts 1 to 3 into one position string.
		if (item.is('S')) {
			int tileX = Integer.parseInt(data[1]);
			int tileY = Integer.parseInt(data[2]);
			byte rotation = Byte.parseByte(data[3]);

			placementOK = session.getRoom().placeItem(item, tileX, tileY, rotation);
		}
		else if (item.is('I')) {
			String position = data[1] + " " + data[2] + " " + data[3];

			placementOK = session.getRoom().placeItem(item, position);
		}

		if (placementOK) {
			session.getItemInventory().removeItem(item.id);
		}
	}
}
