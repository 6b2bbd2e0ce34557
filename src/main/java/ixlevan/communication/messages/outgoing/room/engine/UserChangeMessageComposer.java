package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.net.protocol.ServerMessage;

public class UserChangeMessageComposer {
	/**
	 * isSelf is true when the message goes to the user itself. A null user (not in a room) sends
	 * avatar id -1 and empty strings.
	 */
	public static ServerMessage compose(RoomUser user, boolean isSelf) {
		ServerMessage msg = ServerMessage.create(641);

		if (user != null) {
			msg.appendInt(user.avatarId);
			msg.appendStr(user.getFigure());
			msg.appendStr(user.getInfo().gender);
			msg.appendStr(user.getInfo().motto);
		} else {
			msg.appendInt(-1);
			msg.appendStr("");
			msg.appendStr("");
			msg.appendStr("");
		}

		msg.appendBool(isSelf);
		return msg;
	}
}
