/*
 * Answers messenger initialisation by sending every buddy held in the session's messenger in one
 * init message. Nothing is read from the request, so the reply reflects only the session's
 * in-memory buddy list at that moment.
 */
package ixlevan.communication.messages.incoming.friendlist;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.friendlist.MessengerInitMessageComposer;
import ixlevan.game.messenger.MessengerBuddy;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.Collection;

public class MessengerInitHandler implements RequestHandler
{
	// -- RequestHandler implementation
	@Override
	public void handle(Session session, ClientMessage request)
	{
		final Collection<MessengerBuddy> buddies = session.getMessenger().getBuddies();
		session.send(MessengerInitMessageComposer.compose(buddies));
	}
}
