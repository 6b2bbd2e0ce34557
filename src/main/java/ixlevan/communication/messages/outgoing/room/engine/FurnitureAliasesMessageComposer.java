package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.net.protocol.ServerMessage;

public class FurnitureAliasesMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(621);
		// No aliases are modelled, so the list is always empty.
		msg.appendInt(0);
		return msg;
	}
}
