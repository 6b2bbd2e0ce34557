/*
 * Builds message 656 with the room's public flag first, then the room id.
 */
package ixlevan.communication.messages.outgoing.room.session;

import ixlevan.game.rooms.Room;
import ixlevan.net.protocol.ServerMessage;

public class RoomForwardMessageComposer {
	public static ServerMessage compose(Room room) {
		ServerMessage msg = ServerMessage.create(656);
		msg.appendBool(room.isPublicRoom());
		msg.appendInt(room.id);
		return msg;
	}
}
