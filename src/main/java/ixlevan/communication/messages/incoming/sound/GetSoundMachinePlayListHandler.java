/*
 * Accepts the sound machine playlist request but does nothing with it and sends no reply.
 */
package ixlevan.communication.messages.incoming.sound;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetSoundMachinePlayListHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {

    }
}
