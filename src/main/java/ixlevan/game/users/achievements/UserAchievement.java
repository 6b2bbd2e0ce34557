package ixlevan.game.users.achievements;

// Model of a user's "in progress" achievement status
public class UserAchievement {
	/**
	 * level is the last completed level; progress counts toward the next one.
	 */
	public int level;
	public int progress;
}
