/*
 * Builds message 655, which has only its id and no fields.
 */
package ixlevan.communication.messages.outgoing.room.session;

import ixlevan.net.protocol.ServerMessage;

public class OpenConnectionMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(655);
		return msg;
	}
}
