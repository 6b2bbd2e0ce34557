/*
 * Builds a room's chat log message: room type, id and name, then a count and each entry's hour,
 * minute, user id, username and text.
 */
package ixlevan.communication.messages.outgoing.moderation;

import ixlevan.game.chatlog.ChatlogEntry;
import ixlevan.game.rooms.Room;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class RoomChatlogMessageComposer {
	public static ServerMessage compose(Room room, List<ChatlogEntry> chatlog) {
		ServerMessage msg = ServerMessage.create(535);
		// isPublicRoom leads the payload, ahead of the room id.
		msg.appendBool(room.isPublicRoom());
		msg.appendInt(room.id);
		msg.appendStr(room.name);
		msg.appendInt(chatlog.size());

		for (ChatlogEntry entry : chatlog) {
			// Only the local hour and minute of each timestamp are written; its date is dropped.
			msg.appendInt(entry.timestamp.getHours());
			msg.appendInt(entry.timestamp.getMinutes());
			msg.appendInt(entry.userId);
			msg.appendStr(entry.username);
			msg.appendStr(entry.message);
		}

		return msg;
	}
}
