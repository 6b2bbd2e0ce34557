/*
 * Consumes an event-log request by reading its four string fields in order. Nothing is sent back
 * and no session state changes.
 */
package ixlevan.communication.messages.incoming.tracking;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class EventLogHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
		String logId = request.readStr();
		String category = request.readStr();
		String logType = request.readStr();
		String message = request.readStr();
	}
}
