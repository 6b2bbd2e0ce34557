package ixlevan.communication.messages.outgoing.friendlist;

import ixlevan.game.messenger.MessengerBuddy;
import ixlevan.net.protocol.ServerMessage;

import java.util.Collection;

public class MessengerInitMessageComposer {
	public static ServerMessage compose(Collection<MessengerBuddy> buddies) {
		ServerMessage msg = ServerMessage.create(116);
		msg.appendInt(buddies.size());

		for (MessengerBuddy buddy : buddies) {
			appendBuddy(msg, buddy);
		}

		return msg;
	}

	/**
	 * User id, username, motto, online and in-room flags, figure, then the last time seen online
	 * (now while online).
	 */
	static void appendBuddy(ServerMessage msg, MessengerBuddy buddy) {
		msg.appendInt(buddy.userId);
		msg.appendStr(buddy.username);
		msg.appendStr(buddy.motto);
		msg.appendBool(buddy.isOnline());
		msg.appendBool(buddy.inRoom());
		msg.appendStr(buddy.figure);
		msg.appendStr(buddy.getOnlineStatus());
	}
}
