package ixlevan.communication.messages.outgoing.recycler;

import ixlevan.net.protocol.ServerMessage;

public class RecyclerStatusMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(609);
		// The recycler is always open (1); closed would be 0.
		msg.appendInt(1);
		return msg;
	}
}
