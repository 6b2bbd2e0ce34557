/*
 * Removes a batch of buddies: reads a count and that many user ids, and for each id that is a
 * buddy drops it from the session's list, from the other user's list when that buddy is online,
 * and from storage through the messenger service.
 */
package ixlevan.communication.messages.incoming.friendlist;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.messenger.InstantMessenger;
import ixlevan.game.messenger.MessengerBuddy;
import ixlevan.game.messenger.MessengerService;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class RemoveBuddyHandler implements RequestHandler
{
	// -- RequestHandler implementation
	@Override
	public void handle(Session session, ClientMessage request)
	{
		final InstantMessenger messenger = session.getMessenger();
		final MessengerService svc = Instance.get().getGameMgr().getMessengerSvc();
		final int amount = request.readInt();

		for(int x = 0; x < amount; x++)
		{
			final int userId = request.readInt();
			final MessengerBuddy buddy = messenger.getBuddy(userId);

			// Ids that are not buddies are skipped; for the rest, the other user's list is touched
			// only while that buddy is online, but the stored relation is deleted either way.
			if(buddy == null)
				continue;

			// Remove from lists
			messenger.removeBuddy(buddy.userId);

			// IM online buddy
			if(buddy.isOnline())
				buddy.messenger.removeBuddy(session.getUser().id);

			// Delete from database
			svc.deleteRelation(session.getUser().id, buddy.userId);
		}
	}
}
