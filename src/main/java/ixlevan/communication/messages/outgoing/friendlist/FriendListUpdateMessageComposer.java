package ixlevan.communication.messages.outgoing.friendlist;

import ixlevan.game.messenger.MessengerBuddy;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class FriendListUpdateMessageComposer {
	// Each update starts with its kind: -1 removes the buddy with the given user id, 0 adds or
	// refreshes the buddy that follows.
	private static final int REMOVED = -1;
	private static final int UPDATED = 0;

	public static ServerMessage compose(MessengerBuddy removed) {
		ServerMessage msg = ServerMessage.create(113);
		msg.appendInt(1);
		msg.appendInt(REMOVED);
		msg.appendInt(removed.userId);

		return msg;
	}

	public static ServerMessage compose(List<MessengerBuddy> buddiesToUpdate) {
		ServerMessage msg = ServerMessage.create(113);
		msg.appendInt(buddiesToUpdate.size());

		for (MessengerBuddy buddy : buddiesToUpdate) {
			msg.appendInt(UPDATED);
			MessengerInitMessageComposer.appendBuddy(msg, buddy);
		}

		return msg;
	}
}
