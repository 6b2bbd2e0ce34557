/*
 * Holds a session user's avatar effects and the one currently selected. reload loads the rows and
 * deletes any that have already expired. addEffect creates a disabled effect, enableEffect starts
 * its countdown, and selectEffect shows an enabled effect on the user's avatar.
 * checkAndStopExpiredEffects removes expired effects from the list and the table and notifies the
 * client. If it removes the selected effect, it clears the selection. Each change that the client
 * sees is followed by the matching message to the session.
 */
package ixlevan.game.users.effects;

import ixlevan.Instance;
import ixlevan.communication.messages.outgoing.inventory.avatareffect.AvatarEffectActivatedMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.avatareffect.AvatarEffectAddedMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.avatareffect.AvatarEffectExpiredMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.avatareffect.AvatarEffectSelectedMessageComposer;
import ixlevan.game.rooms.instance.RoomHuman;
import ixlevan.game.sessions.Session;
import ixlevan.storage.DatabaseResult;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EffectInventory {
	private Session session;

	/**
	 * 0 means no effect is selected; after the selected effect expires it is set to -1.
	 */
	private int currentEffect;
	private List<AvatarEffect> effects;

	public EffectInventory(Session session) {
		this.session = session;
		this.effects = new ArrayList<>();
	}

	public void clear() {
		effects.clear();
	}

	@SneakyThrows
	public void reload() {
		clear();

		try (DatabaseResult result = Instance.get().getDb()
				.query("SELECT * FROM user_effects WHERE user_id=" + session.getUser().id)) {
			while (result.row()) {
				AvatarEffect effect = new AvatarEffect();
				effect.userId = result.getInt("user_id");
				effect.effectId = result.getInt("effect_id");
				effect.totalDuration = result.getInt("total_duration");
				// A disabled effect keeps enabledAt at 0, which getTimeLeft ignores because it
				// returns -1 for disabled effects.
				effect.enabled = result.getBoolean("enabled");

				if (effect.enabled) {
					effect.enabledAt = result.getTime("enabled_at");
				}
				
				// Effects that expired while the user was away are removed from the table here and
				// never enter the list.
				if (effect.hasExpired()) {
					effect.delete();
				} else {
					effects.add(effect);
				}
			}
		}
	}

	/**
	 * Does not check whether the user already has this effect, so the list and table can hold more
	 * than one entry with the same id.
	 */
	public void addEffect(int effectId, int totalDuration) {
		AvatarEffect effect = new AvatarEffect();
		effect.userId = session.getUser().id;
		effect.effectId = effectId;
		effect.totalDuration = totalDuration;

		effect.insert();

		effects.add(effect);
		session.send(AvatarEffectAddedMessageComposer.compose(effect));
	}

	/**
	 * Enabling an effect that is already on does nothing, so its countdown is not restarted.
	 */
	public void enableEffect(int effectId) {
		AvatarEffect effect = getEffect(effectId);
		if (effect != null) {
			if (!effect.enabled) {
				effect.enable();

				session.send(AvatarEffectActivatedMessageComposer.compose(effect));
			}
		}
	}

	/**
	 * An id of 0 or less clears the selection. A positive id that is unknown, expired or not
	 * enabled leaves the selection unchanged and sends no message.
	 */
	public void selectEffect(int effectId) {
		if (effectId > 0) {
			AvatarEffect effect = getEffect(effectId);
			if (effect != null) {
				if (effect.enabled) {
					setCurrentEffect(effectId);				
				}
			}
		} else {
			setCurrentEffect(0);
		}
	}

	public int getCurrentEffect() {
		return currentEffect;
	}

	/**
	 * Tells the client about the selection and, if the user is in a room, applies it to the room
	 * avatar.
	 */
	private void setCurrentEffect(int effectId) {
		this.currentEffect = effectId;

		session.send(AvatarEffectSelectedMessageComposer.compose(effectId));

		if (session.inRoom()) {
			session.getRoomUser().setEffect(RoomHuman.EFFECT_USER, effectId);
		}
	}

	// TODO: Move out of here
	public void checkAndStopExpiredEffects() {
		if (effects.isEmpty()) {
			return;
		}

		// The explicit iterator lets expired effects be removed while iterating over the list.
		Iterator<AvatarEffect> effects = this.effects.iterator();
		while (effects.hasNext()) {
			AvatarEffect effect = effects.next();

			if (effect.hasExpired()) {
				effect.delete();
				effects.remove();

				session.send(AvatarEffectExpiredMessageComposer.compose(effect));

				if (effect.effectId == currentEffect) {
					// The selection is cleared with -1, not 0, and the client and room avatar are
					// told.
					setCurrentEffect(-1);
				}
			}
		}
	}

	public boolean hasEffect(int effectId) {
		if (getEffect(effectId) != null) {
			return true;
		}

		return false;
	}

	/**
	 * Skips expired effects that are still in the list, so hasEffect reports false before the
	 * expiry check removes them.
	 */
	public AvatarEffect getEffect(int effectId) {
		for (AvatarEffect effect : effects) {
			if (effect.effectId == effectId && !effect.hasExpired()) {
				return effect;
			}
		}

		return null;
	}

	public List<AvatarEffect> getEffects() {
		return effects;
	}
}
