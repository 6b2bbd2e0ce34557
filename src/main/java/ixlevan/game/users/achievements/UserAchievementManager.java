/*
 * Caches one session user's achievement statuses by group. reload fills the cache from
 * user_achievements, and AchievementManager reads and adds entries through the two accessors.
 */
package ixlevan.game.users.achievements;

import ixlevan.Instance;
import ixlevan.game.sessions.Session;
import ixlevan.storage.DatabaseResult;
import lombok.SneakyThrows;

import java.util.HashMap;
import java.util.Map;

public class UserAchievementManager {
	private Session session;
	private Map<String, UserAchievement> achievements;

	public UserAchievementManager(Session session) {
		this.session = session;
		this.achievements = new HashMap<>();
	}

	@SneakyThrows
	public void reload() {
		// Cleared first so groups whose rows no longer exist do not survive a reload.
		achievements.clear();

		try (DatabaseResult result = Instance.get().getDb()
				.query("SELECT * FROM user_achievements WHERE user_id=" + session.getUser().id)) {
			while (result.row()) {
				UserAchievement ach = new UserAchievement();
				ach.level = result.getInt("level");
				ach.progress = result.getInt("progress");

				achievements.put(result.getString("group"), ach);
			}
		}
	}

	/**
	 * Returns null when the user has no row for the group; AchievementManager then creates a new
	 * level-0 status.
	 */
	public UserAchievement getStatusForGroup(String group) {
		return achievements.get(group);
	}

	/**
	 * Holds a new status for the group; AchievementManager stores it.
	 */
	public void setStatusForGroup(String group, UserAchievement status) {
		achievements.put(group, status);
	}
}
