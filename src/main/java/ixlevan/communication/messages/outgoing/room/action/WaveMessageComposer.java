/*
 * Makes an avatar wave; the avatar id is the whole body, since this message carries nothing
 * further.
 */
package ixlevan.communication.messages.outgoing.room.action;

import ixlevan.game.rooms.instance.RoomHuman;
import ixlevan.net.protocol.ServerMessage;

public class WaveMessageComposer {
	public static ServerMessage compose(RoomHuman human) {
		ServerMessage msg = ServerMessage.create(614);
		msg.appendInt(human.avatarId);
		return msg;
	}
}
