/*
 * Accepts this request and returns at once, sending nothing back and changing no state.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetItemsHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		// Intentionally ignored.
	}
}
