/*
 * Builds outgoing message 354, whose only payload is the given integer id.
 */
package ixlevan.communication.outgoing.tracking;

import ixlevan.net.protocol.ServerMessage;

public class LatencyPingResponseMessageComposer
{
	public static ServerMessage compose(int id)
	{
		ServerMessage msg = ServerMessage.create(354);
		msg.appendInt(id);
		return msg;
	}
}
