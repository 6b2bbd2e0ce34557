/*
 * Shows or clears an avatar's asleep state, sending its avatar id and the current isAsleep flag.
 */
package ixlevan.communication.messages.outgoing.room.action;

import ixlevan.game.rooms.instance.RoomHuman;
import ixlevan.net.protocol.ServerMessage;

public class SleepMessageComposer {
	public static ServerMessage compose(RoomHuman human) {
		ServerMessage msg = ServerMessage.create(613);
		msg.appendInt(human.avatarId);
		msg.appendBool(human.isAsleep);
		return msg;
	}
}
