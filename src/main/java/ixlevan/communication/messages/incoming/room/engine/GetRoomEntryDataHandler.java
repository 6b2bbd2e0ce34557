/*
 * Sends entry info for the session's current room, showing the owner interface only when the
 * user's id equals the room's owner id; without a room nothing is sent.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.room.engine.RoomEntryInfoMessageComposer;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetRoomEntryDataHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		RoomInstance room = session.getRoom();
		if (room != null) {
			boolean showOwnerInterface = (session.getUser().id == room.getInfo().ownerId);
			session.send(RoomEntryInfoMessageComposer.compose(room, showOwnerInterface));
		}
	}
}
