/*
 * Replies to a gift wrapping configuration request with a composed message; nothing is read from
 * the request or the session.
 */
package ixlevan.communication.messages.incoming.catalog;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.catalog.GiftWrappingConfigurationMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

/** Enabling gifting configuration. */
public class GetGiftWrappingConfigurationHandler implements RequestHandler
{
	// -- RequestHandler implementation
	@Override
	public void handle(Session session, ClientMessage request)
	{
		// The composer takes no arguments, so every user gets the same reply.
		session.send(GiftWrappingConfigurationMessageComposer.compose());
	}
}
