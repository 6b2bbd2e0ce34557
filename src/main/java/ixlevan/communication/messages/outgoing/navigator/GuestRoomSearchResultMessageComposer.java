package ixlevan.communication.messages.outgoing.navigator;

import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.navigator.RoomEvent;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class GuestRoomSearchResultMessageComposer {
	// The two leading ints tell the client which search this answers (e.g. 0 and 5 for own
	// rooms); the text is the searched tag or criteria, empty for the fixed lists.
	public static ServerMessage compose(int searchType, int searchParam, String searchText, List<Room> rooms) {
		ServerMessage msg = ServerMessage.create(198);
		msg.appendInt(searchType);
		msg.appendInt(searchParam);
		msg.appendStr(searchText);
		msg.appendInt(rooms.size());

		for (Room room : rooms) {
			appendRoom(msg, room);
		}

		return msg;
	}

	// Event list: the category asked for and the number of event categories, then each event's
	// room followed by the event's name, description, start time, category and tags.
	public static ServerMessage compose(int categoryId, int categoryAmount, List<RoomEvent> events) {
		ServerMessage msg = ServerMessage.create(198);
		msg.appendInt(categoryId);
		msg.appendInt(categoryAmount);
		msg.appendStr("");
		msg.appendInt(events.size());

		for (RoomEvent event : events) {
			appendRoom(msg, event.room);
			msg.appendStr(event.name);
			msg.appendStr(event.description);
			msg.appendStr(event.startTime);
			msg.appendInt(event.categoryId);
			appendTags(msg, event.tags);
		}

		return msg;
	}

	/**
	 * Room id, name, owner id and name, state (0 open, 1 doorbell, 2 password), users now and
	 * max, description, category id, rating, tags, thumbnail and whether pets are allowed.
	 */
	static void appendRoom(ServerMessage msg, Room room) {
		msg.appendInt(room.id);
		msg.appendStr(room.name);
		msg.appendInt(room.ownerId);
		msg.appendStr(room.ownerName);
		msg.appendInt(room.state);
		msg.appendInt(room.usersNow);
		msg.appendInt(room.usersMax);
		msg.appendStr(room.description);
		msg.appendInt(room.categoryId);
		msg.appendInt(room.rating);
		appendTags(msg, room.tags);
		msg.appendStr(room.icon);
		msg.appendBool(room.allowPets);
	}

	// Tag slots may be null (unset); only the set ones are sent, after their count.
	private static void appendTags(ServerMessage msg, String[] tags) {
		int count = 0;

		for (String tag : tags) {
			if (tag != null) {
				count++;
			}
		}

		msg.appendInt(count);

		for (String tag : tags) {
			if (tag != null) {
				msg.appendStr(tag);
			}
		}
	}
}
