/*
 * Loads achievement groups from the database and moves users through their levels. reload builds a
 * map keyed by group and puts it in place in a single assignment. addProgressForUser reads the
 * user's status through getStatus, from the session cache when the user is online and from
 * user_achievements otherwise. It writes the result back with saveStatus and, for online users,
 * sends progress, notification and score messages. Progress beyond a completed level is passed to
 * a recursive call. Until reload has run, the map is empty and every group is unknown.
 */
package ixlevan.game.users.achievements;

import ixlevan.communication.messages.outgoing.inventory.achievements.AchievementMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.achievements.AchievementsScoreMessageComposer;
import ixlevan.communication.messages.outgoing.notifications.AchievementNotificationMessageComposer;
import ixlevan.game.GameManager;
import ixlevan.game.sessions.Session;
import ixlevan.storage.DatabaseResult;
import lombok.SneakyThrows;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AchievementManager extends GameManager.Component {
	private Map<String, Achievement> achievements;
	
	public AchievementManager(GameManager gameMgr) {
		super(gameMgr);
		// Stays empty until reload runs, so before then addProgressForUser returns false for every
		// group.
		achievements = Collections.emptyMap();
	}
	
	@SneakyThrows
	public void reload() {
		// Rows are collected into a new map and swapped in afterwards, so readers see either the
		// old set or the complete new one.
		Map<String, Achievement> tmpAchievements = new HashMap<>();
		
		// ORDER BY level puts level n at index n-1 of each group's list, which addProgressForUser
		// relies on. The first row read for a group supplies its id and category.
		try (DatabaseResult result = getDb().query("SELECT * FROM achievements ORDER BY level")) {
			while (result.row()) {
				Achievement ach = tmpAchievements.get(result.getString("group"));
				if (ach == null) {
					ach = new Achievement();
					ach.id = result.getInt("id");
					ach.group = result.getString("group");
					ach.category = result.getString("category");
					tmpAchievements.put(ach.group, ach);
				}
				
				Achievement.Level level = new Achievement.Level();
				level.num = result.getInt("level");
				level.requiredProgress = result.getInt("required_progress");
				level.rewardPixels = result.getInt("reward_pixels");
				level.rewardScore = result.getInt("reward_score");
				ach.levels.add(level);
			}
		}
		
		achievements = tmpAchievements;
		
		getLogger().info(this, String.format("Loaded %d achievements.", achievements.size()));
	}
	
	/**
	 * Returns true only when this call completes a level. It returns false for an unknown group,
	 * when every level is already done, or when the progress falls short.
	 */
	public boolean addProgressForUser(int userId, String group, int progress) {
		Achievement ach = achievements.get(group);
		if (ach == null) {
			return false;
		}
		
		Session session = getGameMgr().getSessionMgr().getSessionByUserId(userId);
		
		// For an online user this is the session's cached object, so the changes below also update
		// that cache.
		UserAchievement status = getStatus(userId, group, session);
		Achievement.Level next;
		// status.level counts completed levels, so a user at level 0 works toward levels.get(0).
		int targetLevel = status.level + 1;
		// Every level is done already.
		if (targetLevel > ach.levels.size()) {
			return false;
		}
		
		next = ach.levels.get(targetLevel - 1);

		int newProgress = status.progress + progress;
		int newLevel = status.level;
		int newTarget = newLevel + 1;
		
		// Below the requirement, the added progress is stored and the user stays on the same
		// level.
		if (newProgress < next.requiredProgress) {
			status.progress = newProgress;
			saveStatus(userId, group, status);
			
			if (session != null)
				session.send(AchievementMessageComposer.compose(ach, status, next));
			
			return false;
		}
		
		// Example: at level 0 with progress 8, adding 5 against a requirement of 10 gives 13 ≥ 10,
		// so the user reaches level 1.
		newLevel++;
		newTarget++;
		// After the final level there is no next one, so the message shows the last level again
		// instead of indexing past the list.
		if (newTarget > ach.levels.size()) {
			newTarget = ach.levels.size();
		}
		// In the example, 13 − 10 leaves 3 to carry into the next level.
		int remainingProgress = newProgress - next.requiredProgress;
		
		status.level = newLevel;
		// Progress is reset rather than keeping the surplus. The surplus reaches the next level
		// through the recursive call, which reads this status again: the same session object, or
		// the row just saved.
		status.progress = 0;
		saveStatus(userId, group, status);
		
		if (session != null) {
			session.send(AchievementNotificationMessageComposer.compose(ach, next.num, next.rewardPixels, next.rewardScore));
			
			// TODO: Handle achievement pixels and score.

			session.send(AchievementsScoreMessageComposer.compose(session.getUser().achievementScore));
			session.send(AchievementMessageComposer.compose(ach, status, ach.levels.get(newTarget - 1)));
		}
		
		// Each recursive step saves its own status and stops once the carried progress runs out or
		// all levels are done.
		if (remainingProgress > 0) {
			addProgressForUser(userId, group, remainingProgress);
		}
		
		return true;
	}
	
	/**
	 * Returns the user's stored status for the group, from the session when the user is online,
	 * or a new status at level 0 when there is none yet.
	 */
	@SneakyThrows
	private UserAchievement getStatus(int userId, String group, Session session) {
		UserAchievement status = null;
		if (session != null) {
			status = session.getAchievements().getStatusForGroup(group);
		} else {
			// Offline users have no session cache, so the status is read straight from the table.
			try (DatabaseResult result = getDb().query("SELECT level,progress FROM user_achievements WHERE user_id=? AND `group`=?", userId, group)) {
				if (result.row()) {
					status = new UserAchievement();
					status.level = result.getInt("level");
					status.progress = result.getInt("progress");
				}
			}
		}
		
		// A missing status starts at level 0 with progress 0. For online users it is cached so
		// later calls update the same object; it reaches the database only through saveStatus.
		if (status == null) {
			status = new UserAchievement();
			if (session != null) {
				session.getAchievements().setStatusForGroup(group, status);
			}
		}
		return status;
	}
	
	private void saveStatus(int userId, String group, UserAchievement status) {
		// Inserts the row, or updates level and progress on the existing row when the insert hits
		// a duplicate key.
		getDb().execute("INSERT INTO user_achievements(user_id,`group`,level,progress) VALUES (?,?,?,?) ON DUPLICATE KEY UPDATE level=VALUES(level),progress=VALUES(progress)",
				userId, group, status.level, status.progress);
	}
	
	public Achievement getAchievement(String group) {
		return achievements.get(group);
	}
	
	public Collection<Achievement> getAchievements() {
		// Returns a view of the map current at the call; a later reload replaces the map, so this
		// view keeps showing the old set.
		return achievements.values();
	}
}
