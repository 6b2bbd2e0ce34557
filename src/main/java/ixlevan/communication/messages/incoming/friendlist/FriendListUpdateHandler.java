/*
 * Answers a friend list update request by asking the session's messenger to send its pending
 * updates; the request body is not read.
 */
package ixlevan.communication.messages.incoming.friendlist;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class FriendListUpdateHandler implements RequestHandler
{
	// -- RequestHandler implementation
	@Override
	public void handle(Session session, ClientMessage request)
	{
		session.getMessenger().sendPendingUpdates();
	}
}
