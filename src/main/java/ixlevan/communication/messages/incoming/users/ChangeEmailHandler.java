/*
 * Handles an email-change request by returning immediately, with nothing read from the request and
 * no reply sent.
 */
package ixlevan.communication.messages.incoming.users;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class ChangeEmailHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
	}
}
