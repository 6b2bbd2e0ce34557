/*
 * Searches users by a trimmed text criterion through the messenger service, splits the results
 * into current buddies and everyone else, and sends both lists in one message.
 */
package ixlevan.communication.messages.incoming.friendlist;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.friendlist.UserSearchResultMessageComposer;
import ixlevan.game.messenger.InstantMessenger;
import ixlevan.game.messenger.MessengerBuddy;
import ixlevan.game.messenger.MessengerService;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.ArrayList;
import java.util.List;

public class UserSearchHandler implements RequestHandler
{
	// -- RequestHandler implementation
	@Override
	public void handle(Session session, ClientMessage request)
	{
		final InstantMessenger messenger = session.getMessenger();
		final MessengerService svc = Instance.get().getGameMgr().getMessengerSvc();
		final String criteria = request.readStr().trim();

		// An empty or whitespace-only criterion ends the request with no search and no reply.
		if(criteria.length() == 0)
			return;

		// Lookup users
		final List<MessengerBuddy> buddies = new ArrayList<>();
		final List<MessengerBuddy> nonBuddies = new ArrayList<>();

		for(final MessengerBuddy user : svc.getUserSearchResults(criteria))
		{
			// Each result goes into exactly one list; e.g. results A and B where only B is already
			// a buddy give buddies [B] and nonBuddies [A].
			if(messenger.hasBuddy(user.userId))
				buddies.add(user);
			else
				nonBuddies.add(user);
		}

		// Send results
		session.send(UserSearchResultMessageComposer.compose(buddies, nonBuddies));
	}
}
