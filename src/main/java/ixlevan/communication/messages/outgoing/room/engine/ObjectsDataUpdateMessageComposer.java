/*
 * Batches state changes for many floor items in one message: a count, then an id and state pair
 * per item, in list order.
 */
package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class ObjectsDataUpdateMessageComposer {
	public static ServerMessage compose(List<RoomFloorItem> items) {
		ServerMessage msg = ServerMessage.create(632);
		msg.appendInt(items.size());

		for (RoomFloorItem item : items) {
			msg.appendInt(item.id);
			msg.appendStr(item.state);
		}

		return msg;
	}
}
