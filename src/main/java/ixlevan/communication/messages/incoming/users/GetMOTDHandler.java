/*
 * Reads the message of the day from the game.motd config key, with an empty string as the default.
 * A notification is sent only when that text is non-empty.
 */
package ixlevan.communication.messages.incoming.users;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.notifications.MOTDNotificationMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetMOTDHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
		String message = Instance.get().getConfig().get("game.motd", "");
		if(!message.isEmpty())
			session.send(MOTDNotificationMessageComposer.compose(message));
	}
}
