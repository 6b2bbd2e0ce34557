/*
 * Announces a newly placed floor item using the block from ObjectsMessageComposer.appendObject,
 * under id 628.
 */
package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.net.protocol.ServerMessage;

public class ObjectAddMessageComposer {
	public static ServerMessage compose(RoomFloorItem item) {
		ServerMessage msg = ServerMessage.create(628);
		ObjectsMessageComposer.appendObject(msg, item);
		return msg;
	}
}
