/*
 * Lists all wall items of a room: a count, then each item's block of id, sprite, wall position
 * text and state. Any field change in appendItem alters this message, ItemAdd and ItemUpdate
 * alike.
 */
package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.rooms.items.RoomWallItem;
import ixlevan.net.protocol.ServerMessage;

import java.util.Collection;

public class ItemsMessageComposer {
	public static ServerMessage compose(Collection<RoomWallItem> items) {
		ServerMessage msg = ServerMessage.create(627);
		msg.appendInt(items.size());

		for (RoomWallItem item : items) {
			appendItem(msg, item);
		}

		return msg;
	}

	/**
	 * The wall item block, also sent alone by ItemAdd and ItemUpdate.
	 */
	static void appendItem(ServerMessage msg, RoomWallItem item) {
		msg.appendInt(item.id);
		msg.appendStr(item.definition.sprite);
		msg.appendStr(item.position);
		msg.appendStr(item.state);
	}
}
