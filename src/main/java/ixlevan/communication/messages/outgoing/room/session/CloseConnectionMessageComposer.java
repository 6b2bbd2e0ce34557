/*
 * Builds message 653, which has only its id and no fields.
 */
package ixlevan.communication.messages.outgoing.room.session;

import ixlevan.net.protocol.ServerMessage;

public class CloseConnectionMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(653);
		return msg;
	}
}
