/*
 * A timed avatar effect owned by one user. It is stored in user_effects, and its countdown starts
 * when it is enabled.
 */
package ixlevan.game.users.effects;

import ixlevan.Instance;
import ixlevan.storage.SQLHelper;

public class AvatarEffect {
	public int userId;
	public int effectId;
	public int totalDuration;

	public boolean enabled;
	public long enabledAt;
	
	/**
	 * Returns -1 while not enabled, so hasExpired stays false until enable is called. The elapsed
	 * time is divided by 1000, treating the timestamps as milliseconds and totalDuration as
	 * seconds. Example: duration 3600, enabled 90.5 s ago gives 90, so 3510 is left.
	 */
	public int getTimeLeft() {
		if (enabled) {
			int timeSinceEnabling = (int) ((Instance.get().getTime() - enabledAt) / 1000);
			if (timeSinceEnabling >= totalDuration) {
				return 0;
			}
			
			return totalDuration - timeSinceEnabling;
		} else {
			return -1;
		}
	}
	
	public boolean hasExpired() {
		if (getTimeLeft() == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Records the start time in memory and in the row. The countdown is measured from this moment.
	 */
	public void enable() {
		enabled = true;
		enabledAt = Instance.get().getTime();

		Instance.get().getDb().execute("UPDATE user_effects SET enabled=1,enabled_at='" + SQLHelper.formatDate(enabledAt) + "' WHERE user_id=" + userId + " AND effect_id=" + effectId);
	}

	/**
	 * The row is inserted without enabled or enabled_at, so it starts disabled.
	 */
	public void insert() {
		Instance.get().getDb().execute("INSERT INTO user_effects(user_id,effect_id,total_duration) VALUES ("
				+ userId + "," + effectId + "," + totalDuration + ")");
	}

	public void delete() {
		Instance.get().getDb()
				.execute("DELETE FROM user_effects WHERE user_id=" + userId + " AND effect_id=" + effectId);
	}
}
