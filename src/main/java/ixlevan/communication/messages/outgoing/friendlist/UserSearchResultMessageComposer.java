package ixlevan.communication.messages.outgoing.friendlist;

import ixlevan.game.messenger.MessengerBuddy;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class UserSearchResultMessageComposer {
	public static ServerMessage compose(List<MessengerBuddy> buddies, List<MessengerBuddy> nonBuddies) {
		ServerMessage msg = ServerMessage.create(120);
		// Users already on the buddy list first, then the others; each list starts with its count.
		msg.appendInt(buddies.size());

		for (MessengerBuddy buddy : buddies) {
			MessengerInitMessageComposer.appendBuddy(msg, buddy);
		}

		msg.appendInt(nonBuddies.size());

		for (MessengerBuddy user : nonBuddies) {
			MessengerInitMessageComposer.appendBuddy(msg, user);
		}

		return msg;
	}
}
