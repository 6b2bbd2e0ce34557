package ixlevan.communication.messages.outgoing.inventory.badges;

import ixlevan.game.users.badges.Badge;
import ixlevan.game.users.badges.BadgeInventory;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class BadgesMessageComposer {
	public static ServerMessage compose(BadgeInventory inventory) {
		ServerMessage msg = ServerMessage.create(160);
		// Every badge code the user owns, then the equipped ones with their slot (1 to SLOTS).
		msg.appendInt(inventory.getBadges().size());

		for (Badge badge : inventory.getBadges()) {
			msg.appendStr(badge.code);
		}

		List<Badge> equipped = inventory.getEquippedBadges();
		msg.appendInt(equipped.size());

		for (Badge badge : equipped) {
			msg.appendInt(badge.slot);
			msg.appendStr(badge.code);
		}

		return msg;
	}
}
