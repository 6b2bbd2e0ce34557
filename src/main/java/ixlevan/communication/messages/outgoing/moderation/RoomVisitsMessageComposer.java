/*
 * Builds a user's room visit list: user id and name, then for each visit the room's type, id and
 * name and the entry time as hour and minute.
 */
package ixlevan.communication.messages.outgoing.moderation;

import ixlevan.game.rooms.RoomVisit;
import ixlevan.game.users.User;
import ixlevan.net.protocol.ServerMessage;

import java.util.Date;
import java.util.List;

public class RoomVisitsMessageComposer {
	public static ServerMessage compose(User user, List<RoomVisit> visits) {
		ServerMessage msg = ServerMessage.create(537);
		msg.appendInt(user.id);
		msg.appendStr(user.username);
		msg.appendInt(visits.size());

		for (RoomVisit visit : visits) {
			// visit.entry is passed to Date as epoch milliseconds; only its local hour and minute
			// are sent.
			Date entry = new Date(visit.entry);

			msg.appendBool(visit.room.isPublicRoom());
			msg.appendInt(visit.room.id);
			msg.appendStr(visit.room.name);
			msg.appendInt(entry.getHours());
			msg.appendInt(entry.getMinutes());
		}

		return msg;
	}
}
