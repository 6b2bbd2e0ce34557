/*
 * Builds message 652, which holds only the error code the caller passes, without any check.
 */
package ixlevan.communication.messages.outgoing.room.session;

import ixlevan.net.protocol.ServerMessage;

public class CantConnectMessageComposer {
	public static ServerMessage compose(int errorCode) {
		ServerMessage msg = ServerMessage.create(652);
		// 1 = room full, 4 = banned from the room.
		msg.appendInt(errorCode);
		return msg;
	}
}
