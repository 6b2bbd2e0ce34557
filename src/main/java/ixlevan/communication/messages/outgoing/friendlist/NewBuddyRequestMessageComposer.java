/*
 * Notifies a user of one incoming buddy request, sending only the requester's user id and
 * username, the same pair each pending-request entry uses.
 */
package ixlevan.communication.messages.outgoing.friendlist;

import ixlevan.game.messenger.MessengerBuddy;
import ixlevan.net.protocol.ServerMessage;

public class NewBuddyRequestMessageComposer {
	public static ServerMessage compose(MessengerBuddy requester) {
		ServerMessage msg = ServerMessage.create(117);
		msg.appendInt(requester.userId);
		msg.appendStr(requester.username);

		return msg;
	}
}
