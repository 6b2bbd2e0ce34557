package ixlevan.communication.messages.outgoing.inventory.avatareffect;

import ixlevan.net.protocol.ServerMessage;

public class AvatarEffectSelectedMessageComposer {
	public static ServerMessage compose(int effectId) {
		ServerMessage msg = ServerMessage.create(158);
		// 0 clears the effect; -1 when the worn effect has expired.
		msg.appendInt(effectId);

		return msg;
	}
}
