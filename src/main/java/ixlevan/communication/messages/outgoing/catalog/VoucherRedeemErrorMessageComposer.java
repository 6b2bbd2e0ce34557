/*
 * Reports a failed voucher redemption, with the caller's error code as the only field.
 */
package ixlevan.communication.messages.outgoing.catalog;

import ixlevan.net.protocol.ServerMessage;

public class VoucherRedeemErrorMessageComposer {
	public static ServerMessage compose(int code) {
		ServerMessage msg = ServerMessage.create(107);
		// 1 = unknown voucher code.
		msg.appendInt(code);

		return msg;
	}
}
