package ixlevan.communication.messages.outgoing.recycler;

import ixlevan.net.protocol.ServerMessage;

public class RecyclerPrizesMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(608);
		// No prizes are modelled, so the list is always empty.
		msg.appendInt(0);
		return msg;
	}
}
