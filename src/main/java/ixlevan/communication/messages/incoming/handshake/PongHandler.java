/*
 * Records a client's pong by setting the session's pongOk flag; the request body is ignored and
 * nothing is sent back.
 */
package ixlevan.communication.messages.incoming.handshake;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class PongHandler implements RequestHandler {

    @Override
    public void handle(Session s, ClientMessage req) {
        s.pongOk = true;
    }
}
