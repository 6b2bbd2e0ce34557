/*
 * Builds message 659 with the room id and a plain user id, so no RoomUser object is needed.
 */
package ixlevan.communication.messages.outgoing.roomsettings;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.net.protocol.ServerMessage;

public class FlatControllerRemovedMessageComposer {
	public static ServerMessage compose(RoomInstance room, int userId) {
		ServerMessage msg = ServerMessage.create(659);
		msg.appendInt(room.getInfo().id);
		msg.appendInt(userId);
		return msg;
	}
}
