/*
 * Sends a public room's id and name in message 202, the same two fields FlatCreated sends.
 */
package ixlevan.communication.messages.outgoing.navigator;

import ixlevan.game.rooms.Room;
import ixlevan.net.protocol.ServerMessage;

public class PublicSpaceCastLibsMessageComposer {
	public static ServerMessage compose(Room room) {
		ServerMessage msg = ServerMessage.create(202);
		msg.appendInt(room.id);
		msg.appendStr(room.name);

		return msg;
	}
}
