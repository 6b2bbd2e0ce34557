/*
 * Answers a session-parameters request by sending the client a fixed date pattern and client path
 * in one message. The request body is never read, and InitCryptoHandler reuses this same reply.
 */
package ixlevan.communication.messages.incoming.handshake;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.handshake.SessionParamsMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetSessionParametersHandler implements RequestHandler {

    @Override
    public void handle(Session s, ClientMessage req) {
        String dateFormat = "dd-MM-yyyy";
        String clientURL = "/client";

        s.send( SessionParamsMessageComposer.compose(dateFormat, clientURL) );
    }
}
