/*
 * Lists the navigator front page: a count, then for each item its id, parent id, texts, two
 * display flags, image fields and a typed link. A room link reuses the guest room search block, so
 * any change to that block changes this message too.
 */
package ixlevan.communication.messages.outgoing.navigator;

import ixlevan.game.rooms.navigator.NavigatorFrontpageItem;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class OfficialRoomsMessageComposer {
	public static ServerMessage compose(List<NavigatorFrontpageItem> items) {
		ServerMessage msg = ServerMessage.create(200);
		msg.appendInt(items.size());

		for (NavigatorFrontpageItem item : items) {
			msg.appendInt(item.id);
			msg.appendInt(item.parentId);
			msg.appendStr(item.name);
			msg.appendStr(item.description);
			msg.appendBool(item.showDetails);
			msg.appendBool(item.autoExpand);
			msg.appendStr(item.imageLabel);
			msg.appendStr(item.imageExternal);

			// What the item links to: 1 = a room (its block follows), 2 = a category (id and
			// name follow), 0 = nothing.
			if (item.room != null) {
				// The room is checked before the category, so an item with both set is sent as a
				// room link and its category is left out.
				msg.appendInt(1);
				GuestRoomSearchResultMessageComposer.appendRoom(msg, item.room);
			} else if (item.category != null) {
				msg.appendInt(2);
				msg.appendInt(item.category.id);
				msg.appendStr(item.category.name);
			} else {
				msg.appendInt(0);
			}
		}

		return msg;
	}
}
