/*
 * Delivers one private chat message: the sender's user id, then the text as given, with no name or
 * time added.
 */
package ixlevan.communication.messages.outgoing.friendlist;

import ixlevan.game.messenger.MessengerBuddy;
import ixlevan.net.protocol.ServerMessage;

public class NewConsoleMessageComposer {
	public static ServerMessage compose(MessengerBuddy sender, String message) {
		ServerMessage msg = ServerMessage.create(118);
		msg.appendInt(sender.userId);
		msg.appendStr(message);

		return msg;
	}
}
