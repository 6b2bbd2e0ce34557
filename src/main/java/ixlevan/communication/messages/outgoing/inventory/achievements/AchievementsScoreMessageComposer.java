/*
 * Sends the user's achievement score as a single int, exactly as the caller supplies it.
 */
package ixlevan.communication.messages.outgoing.inventory.achievements;

import ixlevan.net.protocol.ServerMessage;

public class AchievementsScoreMessageComposer {
	public static ServerMessage compose(int score) {
		ServerMessage msg = ServerMessage.create(152);
		msg.appendInt(score);

		return msg;
	}
}
