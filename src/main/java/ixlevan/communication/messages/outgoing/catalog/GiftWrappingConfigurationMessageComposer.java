package ixlevan.communication.messages.outgoing.catalog;

import ixlevan.net.protocol.ServerMessage;

public class GiftWrappingConfigurationMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(103);
		// Gifting is on and costs nothing extra; the box is picked at random, so there are no
		// wrapping choices to list.
		msg.appendBool(true);
		msg.appendInt(0);
		msg.appendInt(0);

		return msg;
	}
}
