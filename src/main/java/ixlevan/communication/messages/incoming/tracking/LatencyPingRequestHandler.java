/*
 * Answers a latency ping by reading one integer from the request and sending that same value back
 * to the requesting session in a response message.
 */
package ixlevan.communication.messages.incoming.tracking;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.outgoing.tracking.LatencyPingResponseMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class LatencyPingRequestHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
		int value = request.readInt();
		session.send(LatencyPingResponseMessageComposer.compose(value)); 
	}
}
