package ixlevan.communication.messages.outgoing.room.action;

import ixlevan.game.rooms.instance.RoomHuman;
import ixlevan.net.protocol.ServerMessage;

public class AvatarEffectMessageComposer {
	public static ServerMessage compose(RoomHuman human) {
		ServerMessage msg = ServerMessage.create(610);
		msg.appendInt(human.avatarId);
		// The effect that shows: a mount's, else the highest-priority slot, 0 for none.
		msg.appendInt(human.getEffect());
		return msg;
	}
}
