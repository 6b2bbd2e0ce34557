/*
 * Builds message 678 with a user id, the number of badges the user has equipped, then each badge's
 * slot and code.
 */
package ixlevan.communication.messages.outgoing.users;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.users.badges.Badge;
import ixlevan.net.protocol.ServerMessage;

import java.util.Collections;
import java.util.List;

public class UserBadgesMessageComposer {
	/**
	 * A null user (not in a room) sends user id 0 and no badges.
	 */
	public static ServerMessage compose(RoomUser user) {
		// Equipped badges come from the user's session badge inventory, not from the room user
		// object itself.
		List<Badge> badges = (user != null ? user.getSession().getBadgeInventory().getEquippedBadges() : Collections.<Badge>emptyList());
		ServerMessage msg = ServerMessage.create(678);
		msg.appendInt(user != null ? user.getInfo().id : 0);
		msg.appendInt(badges.size());

		for (Badge badge : badges) {
			msg.appendInt(badge.slot);
			msg.appendStr(badge.code);
		}

		return msg;
	}
}
