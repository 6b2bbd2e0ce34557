/*
 * Broadcasts to the whole room that the session's avatar started typing, the counterpart of
 * CancelTypingHandler's false flag; outside a room it does nothing.
 */
package ixlevan.communication.messages.incoming.room.chat;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.room.chat.UserTypingMessageComposer;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class StartTypingHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		if (session.inRoom()) {
			RoomUser user = session.getRoomUser();
			session.getRoom().broadcast(UserTypingMessageComposer.compose(user, true));
		}
	}
}
