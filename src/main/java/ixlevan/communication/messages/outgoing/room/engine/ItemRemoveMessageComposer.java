/*
 * Removes a wall item from the room view; its id alone is enough to identify it.
 */
package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.items.RoomWallItem;
import ixlevan.net.protocol.ServerMessage;

public class ItemRemoveMessageComposer {
	public static ServerMessage compose(RoomWallItem item) {
		ServerMessage msg = ServerMessage.create(625);
		msg.appendInt(item.id);
		return msg;
	}
}
