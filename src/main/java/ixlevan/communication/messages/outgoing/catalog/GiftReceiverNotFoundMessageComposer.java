package ixlevan.communication.messages.outgoing.catalog;

import ixlevan.net.protocol.ServerMessage;

public class GiftReceiverNotFoundMessageComposer {
	public static ServerMessage compose(String receiverName) {
		ServerMessage msg = ServerMessage.create(102);
		// The name the sender typed, echoed back.
		msg.appendStr(receiverName);

		return msg;
	}
}
