/*
 * Builds message 195 with no body at all; its id alone is the signal.
 */
package ixlevan.communication.messages.outgoing.navigator;

import ixlevan.net.protocol.ServerMessage;

public class FlatAccessDeniedMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(195);

		return msg;
	}
}
