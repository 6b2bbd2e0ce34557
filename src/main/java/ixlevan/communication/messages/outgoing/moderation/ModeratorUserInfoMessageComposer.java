/*
 * Builds the moderator view of a user: id, name, minutes since registration and since last online,
 * online flag, and counts from the moderation history.
 */
package ixlevan.communication.messages.outgoing.moderation;

import ixlevan.game.moderation.UserModerationHistory;
import ixlevan.game.users.User;
import ixlevan.net.protocol.ServerMessage;

public class ModeratorUserInfoMessageComposer {
	public static ServerMessage compose(User user, UserModerationHistory history) {
		long nowTime = System.currentTimeMillis();

		ServerMessage msg = ServerMessage.create(533);
		msg.appendInt(user.id);
		msg.appendStr(user.username);
		// Elapsed milliseconds become whole minutes through long division, e.g. 150000 ms since
		// registration gives 2.
		msg.appendInt((int) Math.ceil((nowTime - user.registeredTime) / 1000L / 60L));
		// The same conversion runs on the time since the user was last online.
		msg.appendInt((int) Math.ceil((nowTime - user.lastOnlineTime) / 1000L / 60L));
		msg.appendBool(user.onlineNow);
		msg.appendInt(history.cfhs);
		msg.appendInt(history.abusiveCfhs);
		msg.appendInt(history.cautions);
		msg.appendInt(history.bans);

		return msg;
	}
}
