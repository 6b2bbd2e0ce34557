/*
 * Receives the request and returns without reading from it or sending a reply.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class TakeAllRightsHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // TODO Implement
    }
}
