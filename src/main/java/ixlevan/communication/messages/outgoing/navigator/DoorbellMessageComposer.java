package ixlevan.communication.messages.outgoing.navigator;

import ixlevan.game.users.User;
import ixlevan.net.protocol.ServerMessage;

public class DoorbellMessageComposer {
	public static ServerMessage compose(User ringer) {
		ServerMessage msg = ServerMessage.create(192);
		// To users with rights: who is ringing. To the ringer itself (null): an empty name.
		msg.appendStr(ringer != null ? ringer.username : "");

		return msg;
	}
}
