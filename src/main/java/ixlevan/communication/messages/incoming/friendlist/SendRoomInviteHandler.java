/*
 * Sends a room invite to several buddies: reads a count and that many user ids, keeps only those
 * that are buddies, then reads and filters one message and sends the same composed invite to each
 * kept buddy who is online. Nothing is sent back to the inviting user.
 */
package ixlevan.communication.messages.incoming.friendlist;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.friendlist.RoomInviteMessageComposer;
import ixlevan.game.messenger.InstantMessenger;
import ixlevan.game.messenger.MessengerBuddy;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.WordFilter;
import ixlevan.net.protocol.ClientMessage;
import ixlevan.net.protocol.ServerMessage;

import java.util.ArrayList;
import java.util.List;

public class SendRoomInviteHandler implements RequestHandler
{
	// -- RequestHandler implementation
	@Override
	public void handle(Session session, ClientMessage request)
	{
		final InstantMessenger messenger = session.getMessenger();
		final int count = request.readInt();
		final List<MessengerBuddy> receivers = new ArrayList<>();

		for(int x = 0; x < count; x++)
		{
			final int userId = request.readInt();
			final MessengerBuddy buddy = messenger.getBuddy(userId);

			if(buddy == null)
				continue;

			receivers.add(buddy);
		}

		// The text follows the id list in the request, so it can only be read once every id has
		// been consumed.
		final String message = WordFilter.getInstance().filter(request.readStr());

		// Send message
		final ServerMessage msg = RoomInviteMessageComposer.compose(messenger.getBuddy(), message);

		// Online status is checked at send time rather than while collecting, and the one composed
		// message is reused for every receiver.
		for(final MessengerBuddy buddy : receivers)
		{
			if(buddy.isOnline())
				buddy.messenger.getSession().send(msg);
		}
	}
}
