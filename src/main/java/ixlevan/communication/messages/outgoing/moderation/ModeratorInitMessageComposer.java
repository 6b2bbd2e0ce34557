package ixlevan.communication.messages.outgoing.moderator;

import ixlevan.net.protocol.ServerMessage;

import java.util.Collection;

public class ModerationPresetsMessageComposer {
	public static ServerMessage compose(Collection<String> userMessages, Collection<String> roomMessages) {
		ServerMessage msg = ServerMessage.create(530);
		// The layout is fixed: a leading -1, the user preset list, a block of constants, then the
		// room preset list.
		msg.appendInt(-1);
		msg.appendInt(userMessages.size());

		for (String message : userMessages) {
			msg.appendStr(message);
		}

		// These constants and the repeated 1 and "test" fields below carry no data from the
		// arguments; their count and order must stay unchanged.
		msg.appendInt(0);
		msg.appendInt(14);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		// Each list is prefixed by its size, so an empty collection still writes a 0 count.
		msg.appendInt(roomMessages.size());

		for (String message : roomMessages) {
			msg.appendStr(message);
		}

		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendStr("test");
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendStr("test");
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendInt(1);
		msg.appendStr("test");

		return msg;
	}
}
