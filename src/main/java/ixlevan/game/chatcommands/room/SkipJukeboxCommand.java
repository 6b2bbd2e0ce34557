/*
 * Lets a room owner advance the room's jukebox to its next song. The owner is whispered the new
 * song's title and artist. It does nothing when the caller is not the owner or the room has no
 * jukebox.
 */
package ixlevan.game.chatcommands.room;

import ixlevan.core.Locale;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.music.Song;
import ixlevan.game.rooms.items.floor.JukeboxItem;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class SkipJukeboxCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		if (session.getRoomUser().hasRoomOwner) {
			JukeboxItem jukebox = session.getRoom().getJukebox();
			if (jukebox != null) {
				jukebox.nextSong();
				Song song = jukebox.getCurrentSong();
				// The message is sent only when a song is current after advancing. Without one,
				// the skip still happens but without any reply.
				if (song != null) {
					session.sendWhisperNotif(Locale._I("Skipping to %s by %s.", song.title, song.artist));
				}
			}
		}
	}

}
