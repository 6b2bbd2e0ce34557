package ixlevan.communication.messages.outgoing.navigator;

import ixlevan.net.protocol.ServerMessage;

public class CanCreateRoomMessageComposer {
	public static ServerMessage compose(boolean canCreate, int limit) {
		ServerMessage msg = ServerMessage.create(191);
		msg.appendBool(canCreate);
		// Rooms a user may own; 0 = no cap.
		msg.appendInt(limit);

		return msg;
	}
}
