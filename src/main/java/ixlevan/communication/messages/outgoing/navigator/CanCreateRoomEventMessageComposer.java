/*
 * Answers whether a room event may be created, as a success flag plus the result code.
 */
package ixlevan.communication.messages.outgoing.navigator;

import ixlevan.game.rooms.navigator.RoomEvent;
import ixlevan.net.protocol.ServerMessage;

public class CanCreateRoomEventMessageComposer {
	public static ServerMessage compose(int result) {
		ServerMessage msg = ServerMessage.create(190);
		// A RoomEvent.ERROR_* value: 0 = allowed, otherwise why not.
		msg.appendBool(result == RoomEvent.ERROR_NONE);
		// The raw code follows the flag, so the client learns both whether it may and, if not,
		// which error applies.
		msg.appendInt(result);

		return msg;
	}
}
