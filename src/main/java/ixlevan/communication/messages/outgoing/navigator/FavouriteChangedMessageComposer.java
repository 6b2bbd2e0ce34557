package ixlevan.communication.messages.outgoing.navigator;

import ixlevan.net.protocol.ServerMessage;

public class FavouriteChangedMessageComposer {
	public static ServerMessage compose(int roomId, boolean added) {
		ServerMessage msg = ServerMessage.create(193);
		msg.appendInt(roomId);
		// True when added to the favourites, false when removed.
		msg.appendBool(added);

		return msg;
	}
}
