/*
 * Builds message 647, which has only its id and no fields.
 */
package ixlevan.communication.messages.outgoing.room.permissions;

import ixlevan.net.protocol.ServerMessage;

public class YouAreControllerMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(647);
		return msg;
	}
}
