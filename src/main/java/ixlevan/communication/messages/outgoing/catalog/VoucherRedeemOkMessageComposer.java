/*
 * Confirms a voucher redemption with an empty message; its id alone carries the meaning.
 */
package ixlevan.communication.messages.outgoing.catalog;

import ixlevan.net.protocol.ServerMessage;

public class VoucherRedeemOkMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(108);

		return msg;
	}
}
