/*
 * Sends the disks loaded in the room's jukebox to the requester, but only when the room has a
 * jukebox and the requester holds owner status there.
 */
package ixlevan.communication.messages.incoming.sound;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.sound.JukeboxSongDisksMessageComposer;
import ixlevan.game.rooms.items.floor.JukeboxItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetJukeboxPlayListHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        JukeboxItem jukebox = session.getRoom().getJukebox();
        if (jukebox == null
            || !session.getRoomUser().hasRoomOwner) {
            return;
        }

        // Same reply as after a disk is added or removed.
        session.send(JukeboxSongDisksMessageComposer.compose(jukebox));

    }
    
}
