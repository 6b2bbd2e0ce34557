/*
 * Shows or hides the typing indicator over a room user: its avatar id, then true while typing.
 */
package ixlevan.communication.messages.outgoing.room.chat;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.net.protocol.ServerMessage;

public class UserTypingMessageComposer {
	public static ServerMessage compose(RoomUser user, boolean typing) {
		ServerMessage msg = ServerMessage.create(618);
		msg.appendInt(user.avatarId);
		msg.appendBool(typing);
		return msg;
	}
}
