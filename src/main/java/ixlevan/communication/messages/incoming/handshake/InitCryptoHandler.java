/*
 * Handles the crypto-init request by delegating to a GetSessionParametersHandler, so the client
 * gets the session-parameters reply; no crypto exchange happens here.
 */
package ixlevan.communication.messages.incoming.handshake;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class InitCryptoHandler implements RequestHandler {

    private GetSessionParametersHandler handler = new GetSessionParametersHandler();

    @Override
    public void handle(Session s, ClientMessage req) {
        handler.handle(s, req);
    }
}
