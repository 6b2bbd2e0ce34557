package ixlevan.communication.messages.outgoing.friendlist;

import ixlevan.net.protocol.ServerMessage;

public class FollowFriendFailedMessageComposer {
	public static ServerMessage compose(int error) {
		ServerMessage msg = ServerMessage.create(112);
		// 0 = not a buddy, 1 = buddy offline, 2 = buddy not in a room.
		msg.appendInt(error);

		return msg;
	}
}
