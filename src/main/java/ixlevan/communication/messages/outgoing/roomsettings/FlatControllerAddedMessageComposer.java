/*
 * Builds message 658 with the room id, then the target user's id and username, both read from the
 * target's user info.
 */
package ixlevan.communication.messages.outgoing.roomsettings;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.net.protocol.ServerMessage;

public class FlatControllerAddedMessageComposer {
	public static ServerMessage compose(RoomInstance room, RoomUser target) {
		ServerMessage msg = ServerMessage.create(658);
		msg.appendInt(room.getInfo().id);
		msg.appendInt(target.getInfo().id);
		msg.appendStr(target.getInfo().username);
		return msg;
	}
}
