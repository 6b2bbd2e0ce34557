/*
 * Declines friend requests in one of two modes read from the request: mode 0 reads a count and
 * that many sender ids and declines each one that is pending, mode 1 declines every pending
 * request. Each decline deletes the stored relation through the messenger service, and any other
 * mode does nothing.
 */
package ixlevan.communication.messages.incoming.friendlist;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.messenger.InstantMessenger;
import ixlevan.game.messenger.MessengerService;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.Map;

public class DeclineBuddyHandler implements RequestHandler
{
	// -- RequestHandler implementation
	@Override
	public void handle(Session session, ClientMessage request)
	{
		final InstantMessenger messenger = session.getMessenger();
		final MessengerService svc = Instance.get().getGameMgr().getMessengerSvc();

		// 0 - single request(s) | 1 - all
		final int mode = request.readInt();

		// Only in mode 0 does the request carry a count and id list after the mode.
		if(mode == 0)
		{
			// Decline single requests
			final int amount = request.readInt();

			for(int x = 0; x < amount; x++)
			{
				final int fromUserId = request.readInt();

				if(messenger.hasRequest(fromUserId))
				{
					messenger.removeRequest(fromUserId);
					svc.deleteRelation(session.getUser().id, fromUserId);
				}
			}
		}
		else if(mode == 1)
		{
			// Decline all requests
			for(final Map.Entry<Integer, String> req : messenger.getRequests())
				svc.deleteRelation(session.getUser().id, req.getKey());

			// The set is cleared only after the loop, since clearing it first would leave no
			// entries to delete from the store.
			messenger.getRequests().clear();
		}
	}
}
