package ixlevan.communication.messages.outgoing.notifications;

import ixlevan.net.protocol.ServerMessage;

public class InfoFeedEnableMessageComposer {
	public static ServerMessage compose(boolean first, boolean second) {
		ServerMessage msg = ServerMessage.create(604);
		// Both flags are passed through in the caller's order.
		msg.appendBool(first);
		msg.appendBool(second);
		return msg;
	}
}
