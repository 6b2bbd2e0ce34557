/*
 * Accepts the enter-infobus request and does nothing with it: no field is read and no reply is
 * sent.
 */
package ixlevan.communication.messages.incoming.infobus;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class EnterInfobusHandler implements RequestHandler {

    @Override
    public void handle(Session s, ClientMessage req) {
    }
}
