package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.items.wall.PostItItem;
import ixlevan.net.protocol.ServerMessage;

public class ItemDataUpdateMessageComposer {
	public static ServerMessage compose(PostItItem item) {
		ServerMessage msg = ServerMessage.create(624);
		msg.appendInt(item.id);
		// The note's colour is its state, the text its data.
		msg.appendStr(item.state);
		msg.appendStr(item.data);
		return msg;
	}
}
