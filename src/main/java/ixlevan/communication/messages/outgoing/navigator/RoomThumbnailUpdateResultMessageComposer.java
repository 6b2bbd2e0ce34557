/*
 * Reports whether a room's thumbnail update succeeded, sending the room id and then the success
 * flag.
 */
package ixlevan.communication.messages.outgoing.navigator;

import ixlevan.game.rooms.Room;
import ixlevan.net.protocol.ServerMessage;

public class RoomThumbnailUpdateResultMessageComposer {
	public static ServerMessage compose(Room room, boolean success) {
		ServerMessage msg = ServerMessage.create(205);
		msg.appendInt(room.id);
		msg.appendBool(success);

		return msg;
	}
}
