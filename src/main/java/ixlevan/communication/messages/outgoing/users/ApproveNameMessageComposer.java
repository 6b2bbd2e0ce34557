/*
 * Builds message 671, which holds only the result code the caller passes.
 */
package ixlevan.communication.messages.outgoing.users;

import ixlevan.net.protocol.ServerMessage;

public class ApproveNameMessageComposer {
	public static ServerMessage compose(int errorCode) {
		ServerMessage msg = ServerMessage.create(671);
		// 0 = name accepted, 2 = invalid.
		msg.appendInt(errorCode);
		return msg;
	}
}
