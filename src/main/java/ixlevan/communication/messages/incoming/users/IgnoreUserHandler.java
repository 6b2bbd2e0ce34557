/*
 * Adds a user, looked up by username, to the requester's ignore list, both in the session map and
 * through UserManager, then replies with result code 1. Unknown names end silently. Users of a
 * higher role level are refused with a notice. An already ignored user causes no change or reply.
 */
package ixlevan.communication.messages.incoming.users;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.users.IgnoreResultMessageComposer;
import ixlevan.core.Locale;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.User;
import ixlevan.game.users.UserManager;
import ixlevan.net.protocol.ClientMessage;

public class IgnoreUserHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
		String username = request.readStr();
		UserManager userMgr = Instance.get().getGameMgr().getUserMgr();
		
		User user = userMgr.getUserByUsername(username);
		if (user == null)
		{
			return;
		}
		if(user.role.level > session.getUser().role.level)
		{
			session.sendNotif(Locale._I("You cannot ignore users with a higher level."));
			return;
		}

		if (!session.hasIgnoredUser(user.id))
		{
			session.getIgnoredUsers().put(user.id, user.username);
			userMgr.ignoreUser(session.getUser().id, user.id);
			session.send(IgnoreResultMessageComposer.compose(1));
		}
	}
}
