/*
 * Answers by sending the furniture alias message straight back to the session; nothing is read
 * from the request and no room is needed.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.room.engine.FurnitureAliasesMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetFurnitureAliasesHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		session.send(FurnitureAliasesMessageComposer.compose());
	}
}
