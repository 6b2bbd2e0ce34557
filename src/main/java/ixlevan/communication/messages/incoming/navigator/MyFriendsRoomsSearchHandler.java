package ixlevan.communication.messages.incoming.navigator;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

/**
 * Reads nothing from the request and sends no reply.
 */
public class MyFriendsRoomsSearchHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // TODO Implement
    }
}
