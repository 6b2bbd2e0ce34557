/*
 * Tells a sender that an instant message failed: the error code first, then the id of the intended
 * receiver.
 */
package ixlevan.communication.messages.outgoing.friendlist;

import ixlevan.net.protocol.ServerMessage;

public class InstantMessageErrorComposer {
	public static ServerMessage compose(int errorCode, int receiverId) {
		ServerMessage msg = ServerMessage.create(114);
		// 5 = buddy offline, 6 = not a buddy.
		msg.appendInt(errorCode);
		msg.appendInt(receiverId);

		return msg;
	}
}
