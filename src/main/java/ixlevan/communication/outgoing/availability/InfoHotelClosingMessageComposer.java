/*
 * Builds outgoing message 291, whose only payload is the given integer count of minutes.
 */
package ixlevan.communication.outgoing.availability;

import ixlevan.net.protocol.ServerMessage;

public class InfoHotelClosingMessageComposer
{
	public static ServerMessage compose(int minutes)
	{
		ServerMessage msg = ServerMessage.create(291);
		msg.appendInt(minutes);
		return msg;
	}
}
