/*
 * Builds outgoing message 292 with two integers, the reopening hour followed by the reopening
 * minute.
 */
package ixlevan.communication.outgoing.availability;

import ixlevan.net.protocol.ServerMessage;

public class InfoHotelClosedMessageComposer
{
	public static ServerMessage compose(int reopenHour, int reopenMinute)
	{
		ServerMessage msg = ServerMessage.create(292);
		msg.appendInt(reopenHour);
		msg.appendInt(reopenMinute);
		return msg;
	}
}
