/*
 * Looks up a room item by the id in the request and sends its data to the requesting session only
 * when it is a post-it; unknown ids and other item types get no reply.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.room.engine.ItemDataUpdateMessageComposer;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.rooms.items.wall.PostItItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetItemDataHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		RoomItem item = session.getRoom().getItem(request.readInt());
		if (item == null) {
			return;
		}

		if (item instanceof PostItItem) {
			session.send(ItemDataUpdateMessageComposer.compose((PostItItem)item));
		}
	}
}
