/*
 * Sends a private message to one named user in the same room. The text is split into a receiver
 * name and a message and filtered unless the sender has override_wordfilter. It is sent to both
 * sender and receiver, logged unfiltered with the receiver's id, and copied to higher-ranked
 * staff.
 */
package ixlevan.communication.messages.incoming.room.chat;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.room.chat.WhisperMessageComposer;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.WordFilter;
import ixlevan.net.protocol.ClientMessage;
import ixlevan.net.protocol.ServerMessage;

public class WhisperHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		// A split limit of 2 keeps spaces inside the message: "bob hi there" gives "bob" and "hi
		// there", while "bob" alone gives one part and is dropped.
		String[] data = request.readStr().split(" ", 2);
		if (data.length != 2) {
			return;
		}

		String receiverName = data[0];
		String unfiltered = data[1];

		if (session.inRoom()) {
			RoomUser user = session.getRoomUser();
			RoomUser receiver = session.getRoom().getUserByUsername(receiverName);
			if (receiver == null) {
				return;
			}

			String message = (session.getUser().hasRight("override_wordfilter")) ? unfiltered : WordFilter.getInstance().filter(unfiltered);

			// TODO: Should this chat be aborted if the user is muted?

			ServerMessage msg = WhisperMessageComposer.compose(user, message);
			user.getSession().send(msg);
			receiver.getSession().send(msg);

			Instance.get().getGameMgr().getChatlogSvc().log(session.getUser().id, session.getRoom().getInfo().id, unfiltered, receiver.getInfo().id);

			for (RoomUser tmp : session.getRoom().getAllUsers()) {
				if (tmp == user || tmp == receiver) {
					continue;
				}

				// Only users with see_whispers whose role level is strictly above the sender's get
				// a copy, so an equal level gets nothing; the copy shows the receiver's name and
				// the unfiltered text.
				if (tmp.getInfo().hasRight("see_whispers") && tmp.getInfo().role.level > user.getInfo().role.level) {
					tmp.getSession().send(WhisperMessageComposer.compose(user, String.format("[>> %s] %s", receiver.getInfo().username, unfiltered)));
				}
			}
		}
	}
}
