/*
 * Builds message 642, which carries only the avatar id of the given avatar; a null avatar throws
 * NullPointerException.
 */
package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.net.protocol.ServerMessage;

public class UserRemoveMessageComposer {
	public static ServerMessage compose(RoomAvatar avatar) {
		ServerMessage msg = ServerMessage.create(642);
		msg.appendInt(avatar.avatarId);
		return msg;
	}
}
