/*
 * Removes a floor item from the room view, identified by its id alone, under message 630.
 */
package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.net.protocol.ServerMessage;

public class ObjectRemoveMessageComposer {
	public static ServerMessage compose(RoomFloorItem item) {
		ServerMessage msg = ServerMessage.create(630);
		msg.appendInt(item.id);
		return msg;
	}
}
