/*
 * Sends the user's full pixel and pearl balances, pixels first, with no change amount.
 */
package ixlevan.communication.messages.outgoing.notifications;

import ixlevan.net.protocol.ServerMessage;

public class ActivityPointsMessageComposer {
	public static ServerMessage compose(int pixels, int pearls) {
		ServerMessage msg = ServerMessage.create(602);
		msg.appendInt(pixels);
		msg.appendInt(pearls);
		return msg;
	}
}
