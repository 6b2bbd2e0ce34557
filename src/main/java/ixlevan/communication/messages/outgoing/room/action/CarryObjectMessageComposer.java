/*
 * Tells the room which item an avatar is now carrying: the avatar id, then the carried item id.
 */
package ixlevan.communication.messages.outgoing.room.action;

import ixlevan.game.rooms.instance.RoomHuman;
import ixlevan.net.protocol.ServerMessage;

public class CarryObjectMessageComposer {
	public static ServerMessage compose(RoomHuman human) {
		ServerMessage msg = ServerMessage.create(611);
		msg.appendInt(human.avatarId);
		// 0 = carries nothing.
		msg.appendInt(human.carryItemId);
		return msg;
	}
}
