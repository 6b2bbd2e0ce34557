package ixlevan.communication.messages.outgoing.navigator;

import ixlevan.game.rooms.Room;
import ixlevan.net.protocol.ServerMessage;

public class RoomInfoUpdatedMessageComposer {
	public static ServerMessage compose(Room room) {
		ServerMessage msg = ServerMessage.create(203);
		// Only the id: the client asks for the changed room info again.
		msg.appendInt(room.id);

		return msg;
	}
}
