/*
 * Sends the user's special rights level, then a count and each right's name as a string.
 */
package ixlevan.communication.messages.outgoing.handshake;

import ixlevan.game.users.User;
import ixlevan.net.protocol.ServerMessage;

public class UserRightsMessageComposer {
	public static ServerMessage compose(User user) {
		ServerMessage msg = ServerMessage.create(134);
		msg.appendInt(user.specialRightsLevel);
		// getRights() is read twice, once for the count and once for the loop, so it must yield
		// the same rights both times.
		msg.appendInt(user.getRights().size());

		for (String right : user.getRights()) {
			msg.appendStr(right);
		}

		return msg;
	}
}
