package ixlevan.communication.messages.outgoing.friendlist;

import ixlevan.net.protocol.ServerMessage;

public class MessengerErrorMessageComposer {
	public static ServerMessage compose(int requestId, int errorCode) {
		ServerMessage msg = ServerMessage.create(115);
		// The id of the client request that failed, then why (3 = the receiver blocks requests).
		msg.appendInt(requestId);
		msg.appendInt(errorCode);

		return msg;
	}
}
