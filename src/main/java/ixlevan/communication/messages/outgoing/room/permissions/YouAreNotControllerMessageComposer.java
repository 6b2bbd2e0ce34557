/*
 * Builds message 648, which has only its id and no fields.
 */
package ixlevan.communication.messages.outgoing.room.permissions;

import ixlevan.net.protocol.ServerMessage;

public class YouAreNotControllerMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(648);
		return msg;
	}
}
