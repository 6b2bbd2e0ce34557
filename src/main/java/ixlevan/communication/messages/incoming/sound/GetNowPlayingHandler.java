/*
 * Tells the requester what the jukebox in their current room is playing; unlike the playlist
 * request, any room user may ask, and rooms without a jukebox get no reply.
 */
package ixlevan.communication.messages.incoming.sound;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.sound.NowPlayingMessageComposer;
import ixlevan.game.rooms.items.floor.JukeboxItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetNowPlayingHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        if (!session.inRoom()) {
            return;
        }

        JukeboxItem jukebox = session.getRoom().getJukebox();

        if (jukebox != null) {
            session.send(NowPlayingMessageComposer.compose(jukebox));
        }

    }
}
