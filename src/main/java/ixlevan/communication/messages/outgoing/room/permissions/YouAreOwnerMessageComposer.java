/*
 * Builds message 649, which has only its id and no fields.
 */
package ixlevan.communication.messages.outgoing.room.permissions;

import ixlevan.net.protocol.ServerMessage;

public class YouAreOwnerMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(649);
		return msg;
	}
}
