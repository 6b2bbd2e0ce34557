/*
 * Makes the session's room avatar wave; outside a room the request does nothing.
 */
package ixlevan.communication.messages.incoming.room.avatar;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class WaveHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		if (session.inRoom()) {
			session.getRoomUser().wave();
		}
	}
}
