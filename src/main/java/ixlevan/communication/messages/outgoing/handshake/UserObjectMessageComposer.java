package ixlevan.communication.messages.outgoing.handshake;

import ixlevan.game.users.User;
import ixlevan.net.protocol.ServerMessage;

public class UserObjectMessageComposer {
	public static ServerMessage compose(User user) {
		ServerMessage msg = ServerMessage.create(133);
		msg.appendInt(user.id);
		msg.appendStr(user.username);
		msg.appendStr(user.realName);
		msg.appendStr(user.figure);
		msg.appendStr(user.gender);
		msg.appendStr(user.motto);
		// Respect received, then the respect and pet respect the user can still give today.
		msg.appendInt(user.respect);
		msg.appendInt(user.respectPoints);
		msg.appendInt(user.petRespectPoints);

		return msg;
	}
}
