/*
 * Sends the session's pending friend requests, taken from its messenger as entries with integer
 * keys and string values, back to the client in one message. Nothing is read from the request, so
 * the reply reflects only what the messenger holds at that moment.
 */
package ixlevan.communication.messages.incoming.friendlist;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.friendlist.BuddyRequestsMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.Map;
import java.util.Set;

public class GetBuddyRequestsHandler implements RequestHandler
{
	// -- RequestHandler implementation
	@Override
	public void handle(Session session, ClientMessage request)
	{
		final Set<Map.Entry<Integer, String>> requests = session.getMessenger().getRequests();
		session.send(BuddyRequestsMessageComposer.compose(requests));
	}
}
