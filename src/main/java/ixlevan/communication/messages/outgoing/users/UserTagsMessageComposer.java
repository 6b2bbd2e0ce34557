/*
 * Builds message 679 with the user's id, the tag count, then each tag string from the user info,
 * in list order.
 */
package ixlevan.communication.messages.outgoing.users;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class UserTagsMessageComposer {
	public static ServerMessage compose(RoomUser user) {
		List<String> tags = user.getInfo().tags;
		ServerMessage msg = ServerMessage.create(679);
		msg.appendInt(user.getInfo().id);
		msg.appendInt(tags.size());

		for (String tag : tags) {
			msg.appendStr(tag);
		}

		return msg;
	}
}
