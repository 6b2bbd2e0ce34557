/*
 * Sends a friend request by username: the messenger service resolves the name to buddy info, and a
 * request is created unless the user is unknown, already a buddy, or blocks requests.
 */
package ixlevan.communication.messages.incoming.friendlist;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.friendlist.MessengerErrorMessageComposer;
import ixlevan.game.messenger.InstantMessenger;
import ixlevan.game.messenger.MessengerBuddy;
import ixlevan.game.messenger.MessengerService;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class RequestBuddyHandler implements RequestHandler
{
	// -- RequestHandler implementation
	@Override
	public void handle(Session session, ClientMessage request)
	{
		final InstantMessenger messenger = session.getMessenger();
		final MessengerService svc = Instance.get().getGameMgr().getMessengerSvc();
		final String username = request.readStr();
		
		final MessengerBuddy receiver = svc.getBuddyInfoByUsername(username);
		
		// Unknown names and existing buddies end silently with no reply; the null test must come
		// first so receiver.userId is never read from null.
		if(receiver == null || messenger.hasBuddy(receiver.userId))
			return;
		
		// Check whether receiver wants requests
		if(receiver.blockRequests)
		{
			// Send failed notification
			session.send(MessengerErrorMessageComposer.compose(39, 3));
			// Returning here keeps createBuddyRequest from running for a receiver who blocks
			// requests; the sender gets only the error message.
			return;
		}
		
		// Add request
		svc.createBuddyRequest(session.getUser().id, receiver.userId);
	}
}
