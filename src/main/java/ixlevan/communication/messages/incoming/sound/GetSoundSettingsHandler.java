/*
 * Replies with the volume stored on the requester's user object, the same field the set-settings
 * handler overwrites.
 */
package ixlevan.communication.messages.incoming.sound;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.sound.SoundSettingsMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetSoundSettingsHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        session.send(SoundSettingsMessageComposer.compose(
            session.getUser().soundVolume));
    }
}
