/*
 * Builds outgoing message 294 with two integers, the reopening hour followed by the reopening
 * minute.
 */
package ixlevan.communication.outgoing.availability;

import ixlevan.net.protocol.ServerMessage;

public class LoginFailedHotelClosedMessageComposer
{
	public static ServerMessage compose(int reopenHour, int reopenMinute)
	{
		ServerMessage msg = ServerMessage.create(294);
		msg.appendInt(reopenHour);
		msg.appendInt(reopenMinute);
		return msg;
	}
}
