/*
 * Announces a new avatar effect in the user's inventory, using the same effect id and total
 * duration layout as the activation message.
 */
package ixlevan.communication.messages.outgoing.inventory.avatareffect;

import ixlevan.game.users.effects.AvatarEffect;
import ixlevan.net.protocol.ServerMessage;

public class AvatarEffectAddedMessageComposer {
	public static ServerMessage compose(AvatarEffect effect) {
		ServerMessage msg = ServerMessage.create(156);
		msg.appendInt(effect.effectId);
		// Duration in seconds.
		msg.appendInt(effect.totalDuration);

		return msg;
	}
}
