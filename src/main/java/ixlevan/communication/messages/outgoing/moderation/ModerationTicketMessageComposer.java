/*
 * Builds message 530 describing one moderation ticket as a fixed sequence of fields: its id, a
 * mapped status code, its type and priority, then the reporter, reported user, picker, message
 * text and room.
 */
package ixlevan.communication.messages.outgoing.moderation;

import ixlevan.game.moderation.ModerationTicket;
import ixlevan.net.protocol.ServerMessage;

public class ModerationTicketMessageComposer {
	public static ServerMessage compose(ModerationTicket ticket) {
		ServerMessage msg = ServerMessage.create(530);
		msg.appendInt(ticket.id);

		// Status 0 is sent as 1, status 1 as 2, and any other status as 0.
		if (ticket.status == ModerationTicket.STATUS_OPEN) {
			msg.appendInt(1);
		} else if (ticket.status == ModerationTicket.STATUS_PICKED) {
			msg.appendInt(2);
		} else {
			msg.appendInt(0);
		}

		// The fixed 11 values around type are written as-is.
		msg.appendInt(11);
		msg.appendInt(ticket.type);
		msg.appendInt(11);
		msg.appendInt(ticket.priority);
		// Each user is written as an id followed by a name, so reordering or adding any field
		// shifts every later field.
		msg.appendInt(ticket.userId);
		msg.appendStr(ticket.userUsername);
		msg.appendInt(ticket.reportedUserId);
		msg.appendStr(ticket.reportedUsername);
		// The picker id and name are written as stored, whatever the status.
		msg.appendInt(ticket.pickerId);
		msg.appendStr(ticket.pickerUsername);
		msg.appendStr(ticket.message);
		msg.appendInt(ticket.roomId);
		msg.appendStr(ticket.roomName);

		return msg;
	}
}
