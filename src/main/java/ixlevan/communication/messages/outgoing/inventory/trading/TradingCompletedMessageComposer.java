/*
 * Signals a finished trade with an empty message; its id alone carries the meaning.
 */
package ixlevan.communication.messages.outgoing.inventory.trading;

import ixlevan.net.protocol.ServerMessage;

public class TradingCompletedMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(172);

		return msg;
	}
}
