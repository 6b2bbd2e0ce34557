/*
 * Sent on entering a room: the room's id from its info, then whether the owner controls should be
 * shown.
 */
package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.net.protocol.ServerMessage;

public class RoomEntryInfoMessageComposer {
	public static ServerMessage compose(RoomInstance room, boolean showOwnerInterface) {
		ServerMessage msg = ServerMessage.create(636);
		msg.appendInt(room.getInfo().id);
		msg.appendBool(showOwnerInterface);
		return msg;
	}
}
