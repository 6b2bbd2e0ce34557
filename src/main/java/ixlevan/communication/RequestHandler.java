package ixlevan.communication;

import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

/**
 * Defines a class that can handle incoming requests from the users.
 */
public interface RequestHandler
{
    /**
     * Handles an incoming request. Handlers are created by the request registry and
     * assigned to request IDs.
     * @param session the session that parsed off the request.
     * @param request the actual incoming request.
     */
    void handle(Session session, ClientMessage request);
}
