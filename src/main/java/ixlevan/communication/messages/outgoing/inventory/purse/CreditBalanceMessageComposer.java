/*
 * Sends the user's credit total as it stands on the user object when the message is composed.
 */
package ixlevan.communication.messages.outgoing.inventory.purse;

import ixlevan.game.users.User;
import ixlevan.net.protocol.ServerMessage;

public class CreditBalanceMessageComposer {
	public static ServerMessage compose(User user) {
		ServerMessage msg = ServerMessage.create(168);
		msg.appendInt(user.credits);

		return msg;
	}
}
