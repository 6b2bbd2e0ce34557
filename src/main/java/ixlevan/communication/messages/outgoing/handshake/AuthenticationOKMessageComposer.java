/*
 * Signals a successful login with an empty message; its id alone carries the meaning.
 */
package ixlevan.communication.messages.outgoing.handshake;

import ixlevan.net.protocol.ServerMessage;

public class AuthenticationOKMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(130);

		return msg;
	}
}
