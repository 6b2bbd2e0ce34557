/*
 * Sends the session's ignored-user map back to the client in one message. The map is keyed by user
 * id, with usernames as values.
 */
package ixlevan.communication.messages.incoming.users;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.users.IgnoredUsersMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.Map;

public class GetIgnoredUsersHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
		Map<Integer, String> users = session.getIgnoredUsers();
		session.send(IgnoredUsersMessageComposer.compose(users));
	}
}
