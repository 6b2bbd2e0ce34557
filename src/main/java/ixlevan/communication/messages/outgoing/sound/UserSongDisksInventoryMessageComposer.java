package ixlevan.communication.messages.outgoing.sound;

import ixlevan.game.music.SongDisk;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class UserSongDisksInventoryMessageComposer {
	public static ServerMessage compose(List<SongDisk> disks) {
		ServerMessage msg = ServerMessage.create(667);
		appendDisks(msg, disks);
		return msg;
	}

	/**
	 * A count, then item id and song id of each disk; also the playlist of JukeboxSongDisks.
	 */
	static void appendDisks(ServerMessage msg, List<SongDisk> disks) {
		msg.appendInt(disks.size());

		for (SongDisk disk : disks) {
			msg.appendInt(disk.item.id);
			msg.appendInt(disk.song.id);
		}
	}
}
