/*
 * Sets the session user's motto from the request after passing it through the word filter, saves
 * it, refreshes the messenger status and, when the user is in a room, broadcasts the change to
 * everyone there.
 */
package ixlevan.communication.messages.incoming.room.avatar;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.room.engine.UserChangeMessageComposer;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.WordFilter;
import ixlevan.net.protocol.ClientMessage;

public class ChangeMottoHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		String motto = WordFilter.getInstance().filter(request.readStr());

		// The comparison is made after filtering, so a motto that filters to the current one skips
		// the save, the status update and the broadcast.
		if (motto.equals(session.getUser().motto)) {
			return;
		}

		session.getUser().motto = motto;
		session.getUser().saveAppearance();
		session.getMessenger().updateStatus(true);

		if (session.inRoom()) {
			RoomUser user = session.getRoomUser();
			session.getRoom().broadcast(UserChangeMessageComposer.compose(user, false));
		}
	}
}
