package ixlevan.communication.messages.outgoing.roomsettings;

import ixlevan.game.rooms.Room;
import ixlevan.net.protocol.ServerMessage;

import java.util.Map;

public class RoomSettingsDataMessageComposer {
	/**
	 * The settings in the order SaveRoomSettingsHandler reads them back (the password is not
	 * sent), then the users with rights.
	 */
	public static ServerMessage compose(Room room, Map<Integer, String> usersWithRights) {
		ServerMessage msg = ServerMessage.create(660);
		msg.appendInt(room.id);
		msg.appendStr(room.name);
		msg.appendStr(room.description);
		msg.appendInt(room.state);
		msg.appendInt(room.usersMax);
		msg.appendInt(room.categoryId);

		// Empty tag slots hold null and are left out, so the count says how many follow.
		int tagCount = 0;

		for (String tag : room.tags) {
			if (tag != null) {
				tagCount++;
			}
		}

		msg.appendInt(tagCount);

		for (String tag : room.tags) {
			if (tag != null) {
				msg.appendStr(tag);
			}
		}

		msg.appendBool(room.allowPets);
		msg.appendBool(room.allowPetsEat);
		msg.appendBool(room.allowWalkthrough);
		msg.appendBool(room.hideWalls);
		msg.appendInt(room.wallThickness);
		msg.appendInt(room.floorThickness);
		msg.appendInt(usersWithRights.size());

		for (Map.Entry<Integer, String> user : usersWithRights.entrySet()) {
			msg.appendInt(user.getKey());
			msg.appendStr(user.getValue());
		}

		return msg;
	}
}
