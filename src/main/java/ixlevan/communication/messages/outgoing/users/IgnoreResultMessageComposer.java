/*
 * Builds message 673, which holds only the result code the caller chooses.
 */
package ixlevan.communication.messages.outgoing.users;

import ixlevan.net.protocol.ServerMessage;

public class IgnoreResultMessageComposer {
	public static ServerMessage compose(int result) {
		ServerMessage msg = ServerMessage.create(673);
		// 1 = now ignored, 3 = no longer ignored.
		msg.appendInt(result);
		return msg;
	}
}
