package ixlevan.communication.messages.outgoing.help;

import ixlevan.net.protocol.ServerMessage;

public class TutorialStatusMessageComposer {
	public static ServerMessage compose(int first, boolean second, int third) {
		ServerMessage msg = ServerMessage.create(147);
		// Three tutorial values, sent as the caller gives them.
		msg.appendInt(first);
		msg.appendBool(second);
		msg.appendInt(third);

		return msg;
	}
}
