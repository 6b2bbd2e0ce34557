package ixlevan.communication.messages.outgoing.help;

import ixlevan.net.protocol.ServerMessage;

public class IssueCloseNotificationMessageComposer {
	public static ServerMessage compose(int result) {
		ServerMessage msg = ServerMessage.create(146);
		// How the reporter's call was closed: 0 = resolved, 1 = invalid, 2 = abusive.
		msg.appendInt(result);

		return msg;
	}
}
