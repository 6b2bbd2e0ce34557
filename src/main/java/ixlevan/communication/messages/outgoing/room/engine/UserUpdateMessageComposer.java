/*
 * Builds message 34: an avatar count, then each avatar's status exactly as appendStatusString
 * writes it. The single-avatar overload wraps its argument in a one-element list, so both
 * overloads share one layout.
 */
package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.net.protocol.ServerMessage;

import java.util.Collection;
import java.util.Collections;

public class UserUpdateMessageComposer {
	public static ServerMessage compose(RoomAvatar avatar) {
		return compose(Collections.singletonList(avatar));
	}

	public static ServerMessage compose(Collection<RoomAvatar> avatars) {
		ServerMessage msg = ServerMessage.create(34);
		msg.appendInt(avatars.size());

		for (RoomAvatar avatar : avatars) {
			avatar.appendStatusString(msg);
		}

		return msg;
	}
}
