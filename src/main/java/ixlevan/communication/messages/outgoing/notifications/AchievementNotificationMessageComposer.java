/*
 * Announces an achievement level to the client: the achievement's id, group and category, then the
 * level number and its pixel and score rewards.
 */
package ixlevan.communication.messages.outgoing.notifications;

import ixlevan.game.users.achievements.Achievement;
import ixlevan.net.protocol.ServerMessage;

public class AchievementNotificationMessageComposer {
	public static ServerMessage compose(Achievement ach, int levelNum, int rewardPixels, int rewardScore) {
		ServerMessage msg = ServerMessage.create(600);
		msg.appendInt(ach.id);
		msg.appendStr(ach.group);
		msg.appendStr(ach.category);
		// The level just reached and what it awards.
		msg.appendInt(levelNum);
		msg.appendInt(rewardPixels);
		msg.appendInt(rewardScore);
		return msg;
	}
}
