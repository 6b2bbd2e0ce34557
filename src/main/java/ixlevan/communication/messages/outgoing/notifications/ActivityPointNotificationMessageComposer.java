package ixlevan.communication.messages.outgoing.notifications;

import ixlevan.net.protocol.ServerMessage;

public class ActivityPointNotificationMessageComposer {
	public static ServerMessage compose(int pixels, int added) {
		ServerMessage msg = ServerMessage.create(601);
		// The new balance first, then the change that led to it (0 for a plain balance update).
		msg.appendInt(pixels);
		msg.appendInt(added);
		return msg;
	}
}
