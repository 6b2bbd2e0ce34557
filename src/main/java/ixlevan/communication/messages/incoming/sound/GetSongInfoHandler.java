package ixlevan.communication.messages.incoming.sound;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.sound.TraxSongInfoMessageComposer;
import ixlevan.game.music.Song;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up song details for a batch of ids and returns the known songs in one reply.
 */
public class GetSongInfoHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // The count says how many ids follow; zero or less reads none and sends an empty list.
        int amount = request.readInt();

        List<Song> songs = new ArrayList<>();
        for (int i = 0; i < amount; i++) {
            int songId = request.readInt();

            Song song = Instance.get()
                        .getGameMgr()
                        .getMusicMgr()
                        .getSong(songId);

            // Unknown ids are dropped, so asking for ids 3 and 99 where only 3 exists returns one
            // song.
            if (song != null) {
                songs.add(song);
            }
        }

        session.send(TraxSongInfoMessageComposer.compose(songs));

    }
}
