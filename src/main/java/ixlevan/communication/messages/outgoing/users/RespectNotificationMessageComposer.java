/*
 * Builds message 676 with the receiving user's id and respect count, both read from the receiver's
 * user info.
 */
package ixlevan.communication.messages.outgoing.users;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.net.protocol.ServerMessage;

public class RespectNotificationMessageComposer {
	public static ServerMessage compose(RoomUser receiver) {
		ServerMessage msg = ServerMessage.create(676);
		msg.appendInt(receiver.getInfo().id);
		// The receiver's respect total after this one.
		msg.appendInt(receiver.getInfo().respect);
		return msg;
	}
}
