package ixlevan.communication.messages.outgoing.sound;

import ixlevan.game.music.Song;
import ixlevan.game.rooms.items.floor.JukeboxItem;
import ixlevan.net.protocol.ServerMessage;

public class NowPlayingMessageComposer {
	public static ServerMessage compose(JukeboxItem jukebox) {
		Song song = jukebox.getCurrentSong();
		ServerMessage msg = ServerMessage.create(664);
		// Song id -1 = stopped; position -1 = nothing played yet.
		msg.appendInt(song != null ? song.id : -1);
		msg.appendInt(jukebox.getCurrentPosition());
		// Milliseconds into the current song.
		msg.appendInt((int) jukebox.getSyncTime());
		return msg;
	}
}
