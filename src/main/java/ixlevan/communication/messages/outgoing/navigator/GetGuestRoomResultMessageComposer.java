package ixlevan.communication.messages.outgoing.navigator;

import ixlevan.game.rooms.Room;
import ixlevan.net.protocol.ServerMessage;

public class GetGuestRoomResultMessageComposer {
	public static ServerMessage compose(Room room, boolean flag) {
		ServerMessage msg = ServerMessage.create(197);
		// The flag from the request, echoed back before the room.
		msg.appendBool(flag);
		GuestRoomSearchResultMessageComposer.appendRoom(msg, room);

		return msg;
	}
}
