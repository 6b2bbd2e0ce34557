package ixlevan.communication.messages.outgoing.help;

import ixlevan.net.protocol.ServerMessage;

public class CallForHelpResultMessageComposer {
	public static ServerMessage compose(int error) {
		ServerMessage msg = ServerMessage.create(141);
		// 0 = submitted, 1 = the user already has a call waiting.
		msg.appendInt(error);

		return msg;
	}
}
