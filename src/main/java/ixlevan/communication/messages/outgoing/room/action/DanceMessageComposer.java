/*
 * Broadcasts an avatar's current dance: its avatar id, then the dance id stored on the human.
 */
package ixlevan.communication.messages.outgoing.room.action;

import ixlevan.game.rooms.instance.RoomHuman;
import ixlevan.net.protocol.ServerMessage;

public class DanceMessageComposer {
	public static ServerMessage compose(RoomHuman human) {
		ServerMessage msg = ServerMessage.create(612);
		msg.appendInt(human.avatarId);
		// 0 = stops dancing.
		msg.appendInt(human.danceId);
		return msg;
	}
}
