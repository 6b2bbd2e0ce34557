/*
 * Handles a lag-warning report by returning at once, without reading the request or replying to
 * the session.
 */
package ixlevan.communication.messages.incoming.tracking;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class LagWarningReportHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
	}
}
