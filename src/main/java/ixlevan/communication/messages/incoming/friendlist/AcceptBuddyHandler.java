/*
 * Accepts a batch of pending friend requests: reads a count and that many sender ids, and for each
 * sender with a pending request removes it from the session's messenger and has the messenger
 * service record the friendship.
 */
package ixlevan.communication.messages.incoming.friendlist;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.messenger.InstantMessenger;
import ixlevan.game.messenger.MessengerService;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class AcceptBuddyHandler implements RequestHandler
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
			final int fromUserId = request.readInt();

			// Ids without a pending request are skipped, so they never reach acceptBuddyRequest.
			if(messenger.hasRequest(fromUserId))
			{
				messenger.removeRequest(fromUserId);
				svc.acceptBuddyRequest(session.getUser().id, fromUserId);
			}
		}
	}
}
