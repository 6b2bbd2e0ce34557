package ixlevan.communication.messages.outgoing.sound;

import ixlevan.game.rooms.items.floor.JukeboxItem;
import ixlevan.net.protocol.ServerMessage;

public class JukeboxSongDisksMessageComposer {
	public static ServerMessage compose(JukeboxItem jukebox) {
		ServerMessage msg = ServerMessage.create(663);
		// How many disks the jukebox holds at most, then the loaded ones in playlist order.
		msg.appendInt(jukebox.getCapacity());
		UserSongDisksInventoryMessageComposer.appendDisks(msg, jukebox.getDisks());
		return msg;
	}
}
