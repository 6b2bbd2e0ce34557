/*
 * Sends the user's home room id as the only field of navigator settings message 199.
 */
package ixlevan.communication.messages.outgoing.navigator;

import ixlevan.net.protocol.ServerMessage;

public class NavigatorSettingsMessageComposer {
	public static ServerMessage compose(int homeRoomId) {
		ServerMessage msg = ServerMessage.create(199);
		// 0 = no home room.
		msg.appendInt(homeRoomId);

		return msg;
	}
}
