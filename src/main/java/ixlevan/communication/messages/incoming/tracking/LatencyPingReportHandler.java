/*
 * Reads a latency report's three integer fields in order, latency first, and returns without
 * replying or changing any session state.
 */
package ixlevan.communication.messages.incoming.tracking;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class LatencyPingReportHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
		int latency = request.readInt();
		int randomKey = request.readInt();
		int captchaResponse = request.readInt();
	}
}
