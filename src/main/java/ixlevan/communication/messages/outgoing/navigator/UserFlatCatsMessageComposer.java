/*
 * Lists the room categories a user may pick from: their count, then each category's id and name,
 * in the collection's iteration order.
 */
package ixlevan.communication.messages.outgoing.navigator;

import ixlevan.game.rooms.navigator.RoomCategory;
import ixlevan.net.protocol.ServerMessage;

import java.util.Collection;

public class UserFlatCatsMessageComposer {
	public static ServerMessage compose(Collection<RoomCategory> categories) {
		ServerMessage msg = ServerMessage.create(206);
		msg.appendInt(categories.size());

		for (RoomCategory category : categories) {
			msg.appendInt(category.id);
			msg.appendStr(category.name);
		}

		return msg;
	}
}
