package ixlevan.communication.messages.incoming.help;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class SearchFaqsHandler implements RequestHandler {
    /**
     * Accepts the request without reading it and sends no reply.
     */
    @Override
    public void handle(Session s, ClientMessage req) {

    }
}
