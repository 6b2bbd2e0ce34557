/*
 * Builds message 680: the outfit count, then each outfit's slot, figure string and gender, in list
 * order.
 */
package ixlevan.communication.messages.outgoing.users;

import ixlevan.game.users.WardrobeOutfit;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class WardrobeMessageComposer {
	public static ServerMessage compose(List<WardrobeOutfit> outfits) {
		ServerMessage msg = ServerMessage.create(680);
		msg.appendInt(outfits.size());

		for (WardrobeOutfit outfit : outfits) {
			msg.appendInt(outfit.slot);
			msg.appendStr(outfit.figure);
			msg.appendStr(outfit.gender);
		}

		return msg;
	}
}
