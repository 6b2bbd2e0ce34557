package ixlevan.communication.messages.outgoing.recycler;

import ixlevan.net.protocol.ServerMessage;

public class RecyclerStatusMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(609);
		// No recycler is modelled, so it is always reported as closed (0).
		msg.appendInt(0);
		return msg;
	}
}
