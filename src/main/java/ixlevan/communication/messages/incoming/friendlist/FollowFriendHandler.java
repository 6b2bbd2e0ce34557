/*
 * Lets a user follow a buddy into the buddy's current room: it looks the buddy up in the session's
 * messenger, maps each reason not to follow to an error code, and otherwise forwards the client to
 * that room, also trying room access when it is a guest room.
 */
package ixlevan.communication.messages.incoming.friendlist;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.friendlist.FollowFriendFailedMessageComposer;
import ixlevan.communication.messages.outgoing.room.session.RoomForwardMessageComposer;
import ixlevan.core.Locale;
import ixlevan.game.messenger.MessengerBuddy;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class FollowFriendHandler implements RequestHandler
{
	// -- RequestHandler implementation
	@Override
	public void handle(Session session, ClientMessage request)
	{
		final int buddyId = request.readInt();
		final MessengerBuddy buddy = session.getMessenger().getBuddy(buddyId);
		RoomInstance room = null;

		// room stays null unless the buddy is in a room, and the state check below runs only after
		// the in-room checks, so it never reads a null room.
		if(buddy != null && buddy.inRoom())
			room = buddy.getSession().getRoom();

		// -1 means no error; below, 0 is not a buddy, 1 is offline and 2 is not in a room.
		int error = -1;

		if(buddy == null)
			error = 0;
		else if(!buddy.isOnline())
			error = 1;
		else if(!buddy.inRoom())
			error = 2;
		else if(room.getInfo().state != 0)
		{
			// Only open rooms (state 0) can be followed into
			session.sendNotif(Locale._I("You can only follow users to open rooms."));
			error = 3;
			// A room that is not open is reported by a text notice and ends the request here, not
			// through the failure message.
			return;
		}
		else if(room == session.getRoom())
			return;

		// Reached only when no early return fired; a buddy in the user's own room has already
		// returned with no reply.
		if(error != -1)
			session.send(FollowFriendFailedMessageComposer.compose(error));
		else
		{
			session.send(RoomForwardMessageComposer.compose(room.getInfo()));

			// Access is tried with an empty second argument for guest rooms only; other rooms get
			// just the forward message.
			if(room.getInfo().isGuestRoom())
				session.tryGetRoomAccess(room.getInfo().id, "");
		}
	}
}
