package ixlevan.communication.messages.outgoing.handshake;

import ixlevan.net.protocol.ServerMessage;

public class PingMessageComposer {
	public static ServerMessage compose() {
		// No body: the client answers with Pong.
		return ServerMessage.create(50);
	}
}
