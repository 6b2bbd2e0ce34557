/*
 * Resends a changed wall item's full block, the same layout as ItemAdd but with id 626.
 */
package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.items.RoomWallItem;
import ixlevan.net.protocol.ServerMessage;

public class ItemUpdateMessageComposer {
	public static ServerMessage compose(RoomWallItem item) {
		ServerMessage msg = ServerMessage.create(626);
		ItemsMessageComposer.appendItem(msg, item);
		return msg;
	}
}
