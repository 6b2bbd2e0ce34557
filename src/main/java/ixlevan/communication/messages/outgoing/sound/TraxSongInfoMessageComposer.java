/*
 * Builds message 666: the song count, then each song's id, title, artist, length and data string,
 * in list order.
 */
package ixlevan.communication.messages.outgoing.sound;

import ixlevan.game.music.Song;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class TraxSongInfoMessageComposer {
	public static ServerMessage compose(List<Song> songs) {
		ServerMessage msg = ServerMessage.create(666);
		msg.appendInt(songs.size());

		for (Song song : songs) {
			msg.appendInt(song.id);
			msg.appendStr(song.title);
			msg.appendStr(song.artist);
			msg.appendInt(song.length);
			msg.appendStr(song.data);
		}

		return msg;
	}
}
