/*
 * Answers a wardrobe request by fetching the session user's saved outfits through the user manager
 * and sending them back in one message; the request body is never read.
 */
package ixlevan.communication.messages.incoming.users;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.users.WardrobeMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetWardrobeHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
		session.send(WardrobeMessageComposer.compose(Instance.get().getGameMgr().getUserMgr().getWardrobeForUser(session.getUser().id)));
	}
}
