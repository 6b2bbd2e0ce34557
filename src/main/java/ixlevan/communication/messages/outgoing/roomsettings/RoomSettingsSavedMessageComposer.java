/*
 * Builds message 661, which carries only the id of the given room.
 */
package ixlevan.communication.messages.outgoing.roomsettings;

import ixlevan.game.rooms.Room;
import ixlevan.net.protocol.ServerMessage;

public class RoomSettingsSavedMessageComposer {
	public static ServerMessage compose(Room room) {
		ServerMessage msg = ServerMessage.create(661);
		msg.appendInt(room.id);
		return msg;
	}
}
