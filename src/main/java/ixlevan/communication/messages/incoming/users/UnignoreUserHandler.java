/*
 * Removes a user, found by username, from the requester's ignore list, both in the session map and
 * through UserManager, then replies with result code 3. Unknown names and users not currently
 * ignored end without change or reply.
 */
package ixlevan.communication.messages.incoming.users;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.users.IgnoreResultMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.User;
import ixlevan.game.users.UserManager;
import ixlevan.net.protocol.ClientMessage;

public class UnignoreUserHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
		String username = request.readStr();
		UserManager userMgr = Instance.get().getGameMgr().getUserMgr();
		
		User user = userMgr.getUserByUsername(username);
		if (user != null && session.hasIgnoredUser(user.id))
		{
			session.getIgnoredUsers().remove(user.id);
			userMgr.unignoreUser(session.getUser().id, user.id);
			session.send(IgnoreResultMessageComposer.compose(3));
		}
	}
}
