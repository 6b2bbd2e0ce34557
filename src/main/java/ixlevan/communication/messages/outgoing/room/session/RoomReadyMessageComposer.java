/*
 * Builds message 657, which holds only the id taken from the instance's room info.
 */
package ixlevan.communication.messages.outgoing.room.session;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.net.protocol.ServerMessage;

public class RoomReadyMessageComposer {
	public static ServerMessage compose(RoomInstance room) {
		ServerMessage msg = ServerMessage.create(657);
		msg.appendInt(room.getInfo().id);
		return msg;
	}
}
