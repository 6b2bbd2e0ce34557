/*
 * Lists every avatar effect the caller passes: a count, then per effect its id, total duration,
 * enabled flag and the value of getTimeLeft, in list order.
 */
package ixlevan.communication.messages.outgoing.inventory.avatareffect;

import ixlevan.game.users.effects.AvatarEffect;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class AvatarEffectsMessageComposer {
	public static ServerMessage compose(List<AvatarEffect> effects) {
		ServerMessage msg = ServerMessage.create(159);
		msg.appendInt(effects.size());

		for (AvatarEffect effect : effects) {
			msg.appendInt(effect.effectId);
			msg.appendInt(effect.totalDuration);
			msg.appendBool(effect.enabled);
			// Seconds left, -1 while the effect is not enabled.
			msg.appendInt(effect.getTimeLeft());
		}

		return msg;
	}
}
