/*
 * Builds message 677 with four fields, written in the same order by both overloads: subscription
 * id, days left in the month, months left, and a validity flag. The string overload writes zeros
 * and false.
 */
package ixlevan.communication.messages.outgoing.users;

import ixlevan.game.users.subscriptions.UserSubscription;
import ixlevan.net.protocol.ServerMessage;

public class ScrSendUserInfoMessageComposer {
	/**
	 * The user has no subscription of this id: the id with nothing left.
	 */
	public static ServerMessage compose(String subscriptionId) {
		ServerMessage msg = ServerMessage.create(677);
		msg.appendStr(subscriptionId);
		msg.appendInt(0);
		msg.appendInt(0);
		msg.appendBool(false);
		return msg;
	}

	public static ServerMessage compose(UserSubscription sub) {
		ServerMessage msg = ServerMessage.create(677);
		msg.appendStr(sub.type.id);
		msg.appendInt(sub.getDaysInMonthLeft());
		msg.appendInt(sub.getMonthsLeft());
		msg.appendBool(sub.isValid());
		return msg;
	}
}
