package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.net.protocol.ServerMessage;

import java.util.Collection;

public class ObjectsMessageComposer {
	public static ServerMessage compose(Collection<RoomFloorItem> items) {
		ServerMessage msg = ServerMessage.create(633);
		appendObjects(msg, items);
		return msg;
	}

	/**
	 * A count, then the block of each item; also the body of PublicRoomObjects.
	 */
	static void appendObjects(ServerMessage msg, Collection<RoomFloorItem> items) {
		msg.appendInt(items.size());

		for (RoomFloorItem item : items) {
			appendObject(msg, item);
		}
	}

	/**
	 * The floor item block, also sent alone by ObjectAdd and ObjectUpdate.
	 */
	static void appendObject(ServerMessage msg, RoomFloorItem item) {
		msg.appendInt(item.id);
		msg.appendStr(item.definition.sprite);
		msg.appendInt(item.x);
		msg.appendInt(item.y);
		msg.appendInt(item.rotation);
		msg.appendStr(item.z);
		msg.appendStr(item.state);
	}
}
