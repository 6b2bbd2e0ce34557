/*
 * Accepts heartbeat requests and does nothing: the message is not read and no reply is sent.
 */
package ixlevan.communication.messages.incoming.handshake;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class HeartbeatHandler implements RequestHandler {
	public void handle(Session session, ClientMessage request) {}
}
