package ixlevan.communication.messages.outgoing.navigator;

import ixlevan.net.protocol.ServerMessage;

public class RoomRatingMessageComposer {
	public static ServerMessage compose(int rating) {
		ServerMessage msg = ServerMessage.create(204);
		// -1 = the user has not rated this room yet and may still do so.
		msg.appendInt(rating);

		return msg;
	}
}
