/*
 * Builds message 654, which has only its id and no fields.
 */
package ixlevan.communication.messages.outgoing.room.session;

import ixlevan.net.protocol.ServerMessage;

public class FlatAccessibleMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(654);
		return msg;
	}
}
