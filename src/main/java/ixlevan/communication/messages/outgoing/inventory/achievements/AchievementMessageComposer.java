package ixlevan.communication.messages.outgoing.inventory.achievements;

import ixlevan.game.users.achievements.Achievement;
import ixlevan.game.users.achievements.UserAchievement;
import ixlevan.net.protocol.ServerMessage;

public class AchievementMessageComposer {
	public static ServerMessage compose(Achievement ach, UserAchievement status, Achievement.Level level) {
		ServerMessage msg = ServerMessage.create(150);
		appendAchievement(msg, ach, status, level);

		return msg;
	}

	/**
	 * Achievement id, the level's number, badge code (group + level number), required progress,
	 * pixel and score rewards, the user's progress, whether the user has completed this level,
	 * category and the number of levels. A null status counts as no progress.
	 */
	static void appendAchievement(ServerMessage msg, Achievement ach, UserAchievement status, Achievement.Level level) {
		msg.appendInt(ach.id);
		msg.appendInt(level.num);
		msg.appendStr(ach.group + level.num);
		msg.appendInt(level.requiredProgress);
		msg.appendInt(level.rewardPixels);
		msg.appendInt(level.rewardScore);
		msg.appendInt(status != null ? status.progress : 0);
		msg.appendBool(status != null && status.level >= level.num);
		msg.appendStr(ach.category);
		msg.appendInt(ach.levels.size());
	}
}
