/*
 * Builds the ban notice for a user from a ModerationBan: its message text, then the whole minutes
 * left.
 */
package ixlevan.communication.messages.outgoing.moderation;

import ixlevan.game.moderation.ModerationBan;
import ixlevan.net.protocol.ServerMessage;

public class UserBannedMessageComposer {
	public static ServerMessage compose(ModerationBan ban) {
		ServerMessage msg = ServerMessage.create(186);
		// The minutes left are rounded up, so 90,000 ms left gives 1.5 and is sent as 2.
		msg.appendStr(ban.message);
		// Minutes until the ban expires, rounded up.
		msg.appendInt((int) Math.ceil((ban.expiresAt - System.currentTimeMillis()) / 60000.0));

		return msg;
	}
}
