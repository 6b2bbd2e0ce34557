package ixlevan.communication.messages.outgoing.handshake;

import ixlevan.net.protocol.ServerMessage;

public class GenericErrorMessageComposer {
	public static ServerMessage compose(int code) {
		ServerMessage msg = ServerMessage.create(131);
		// The caller's code as it is, e.g. -100002 for a wrong room password.
		msg.appendInt(code);

		return msg;
	}
}
