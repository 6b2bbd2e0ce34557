/*
 * Sends an empty trade confirmation message; its id alone carries the meaning.
 */
package ixlevan.communication.messages.outgoing.inventory.trading;

import ixlevan.net.protocol.ServerMessage;

public class TradingConfirmationMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(173);

		return msg;
	}
}
