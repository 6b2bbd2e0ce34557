package ixlevan.communication.messages.outgoing.inventory.achievements;

import ixlevan.game.users.achievements.Achievement;
import ixlevan.game.users.achievements.UserAchievement;
import ixlevan.net.protocol.ServerMessage;

import java.util.Map;

public class AchievementsMessageComposer {
	public static ServerMessage compose(Map<Achievement, UserAchievement> achievements) {
		ServerMessage msg = ServerMessage.create(151);
		msg.appendInt(achievements.size());

		for (Map.Entry<Achievement, UserAchievement> entry : achievements.entrySet()) {
			Achievement ach = entry.getKey();
			UserAchievement status = entry.getValue();
			// The level the user works on next (level n sits at index n - 1); once all are done,
			// the last one.
			int next = Math.min(status != null ? status.level : 0, ach.levels.size() - 1);

			AchievementMessageComposer.appendAchievement(msg, ach, status, ach.levels.get(next));
		}

		return msg;
	}
}
