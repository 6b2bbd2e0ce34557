/*
 * Sends only a floor item's id and state; ObjectUpdate would also resend sprite, position,
 * rotation and height.
 */
package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.net.protocol.ServerMessage;

public class ObjectDataUpdateMessageComposer {
	public static ServerMessage compose(RoomFloorItem item) {
		ServerMessage msg = ServerMessage.create(629);
		msg.appendInt(item.id);
		msg.appendStr(item.state);
		return msg;
	}
}
