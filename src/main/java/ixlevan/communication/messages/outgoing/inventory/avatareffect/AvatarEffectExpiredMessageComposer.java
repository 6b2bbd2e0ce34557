/*
 * Tells the client that an avatar effect has run out; only the effect id identifies it.
 */
package ixlevan.communication.messages.outgoing.inventory.avatareffect;

import ixlevan.game.users.effects.AvatarEffect;
import ixlevan.net.protocol.ServerMessage;

public class AvatarEffectExpiredMessageComposer {
	public static ServerMessage compose(AvatarEffect effect) {
		ServerMessage msg = ServerMessage.create(157);
		msg.appendInt(effect.effectId);

		return msg;
	}
}
