package ixlevan.communication.messages.outgoing.friendlist;

import ixlevan.game.rooms.Room;
import ixlevan.net.protocol.ServerMessage;

public class FindFriendsProcessResultMessageComposer {
	public static ServerMessage compose(Room room) {
		ServerMessage msg = ServerMessage.create(111);
		// A null room means no room was found: false and no room id.
		msg.appendBool(room != null);

		if (room != null) {
			msg.appendInt(room.id);
		}

		return msg;
	}
}
