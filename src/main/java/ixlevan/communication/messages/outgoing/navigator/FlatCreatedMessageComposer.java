/*
 * Tells the client a room was created, sending the new room's id and then its name.
 */
package ixlevan.communication.messages.outgoing.navigator;

import ixlevan.game.rooms.Room;
import ixlevan.net.protocol.ServerMessage;

public class FlatCreatedMessageComposer {
	public static ServerMessage compose(Room room) {
		ServerMessage msg = ServerMessage.create(196);
		msg.appendInt(room.id);
		msg.appendStr(room.name);

		return msg;
	}
}
