/*
 * Builds the moderator view of a room: its id, user count, whether the owner is present, owner and
 * room details, tags, and an optional event block.
 */
package ixlevan.communication.messages.outgoing.moderation;

import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.navigator.RoomEvent;
import ixlevan.net.protocol.ServerMessage;

public class ModeratorRoomInfoMessageComposer {
	public static ServerMessage compose(Room room, RoomInstance instance) {
		// Without a loaded instance there is no event, and the owner-present flag is false.
		RoomEvent event = (instance != null ? instance.getEvent() : null);
		ServerMessage msg = ServerMessage.create(538);
		msg.appendInt(room.id);
		msg.appendInt(room.usersNow);
		// True only when the instance holds a user whose user id equals room.ownerId.
		msg.appendBool(instance != null && instance.getUserByUserId(room.ownerId) != null);
		msg.appendInt(room.ownerId);
		msg.appendStr(room.ownerName);
		msg.appendInt(room.id);
		msg.appendStr(room.name);
		msg.appendStr(room.description);
		msg.appendStrList(room.tags);
		// Event name, description and tags follow only when this flag is true, so a reader must
		// branch on it.
		msg.appendBool(event != null);

		if (event != null) {
			msg.appendStr(event.name);
			msg.appendStr(event.description);
			msg.appendStrList(event.tags);
		}

		return msg;
	}
}
