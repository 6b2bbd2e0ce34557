/*
 * Describes the event running in a room: host room id, owner id and name, then the event's name,
 * description, category, start time and tag list.
 */
package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.navigator.RoomEvent;
import ixlevan.net.protocol.ServerMessage;

public class RoomEventMessageComposer {
	public static ServerMessage compose(RoomEvent event) {
		ServerMessage msg = ServerMessage.create(637);
		// A null event (none running) sends only this false flag.
		msg.appendBool(event != null);

		if (event != null) {
			msg.appendInt(event.room.id);
			msg.appendInt(event.room.ownerId);
			msg.appendStr(event.room.ownerName);
			msg.appendStr(event.name);
			msg.appendStr(event.description);
			// The category comes before the start time here, the reverse of the event list in
			// GuestRoomSearchResultMessageComposer.
			msg.appendInt(event.categoryId);
			msg.appendStr(event.startTime);
			msg.appendStrList(event.tags);
		}

		return msg;
	}
}
