/*
 * Replies to a group-badge request with a message built from an empty collection. The client
 * therefore receives an answer that lists no groups.
 */
package ixlevan.communication.messages.incoming.users;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.users.GroupBadgesMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.groups.UserGroup;
import ixlevan.net.protocol.ClientMessage;

import java.util.Collection;
import java.util.Collections;

public class GetGroupBadgesHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
		Collection<UserGroup> groups = Collections.emptyList();
		session.send(GroupBadgesMessageComposer.compose(groups));
	}
}
