/*
 * Builds the chat log message for a moderation ticket: the ticket and user ids, the room's type,
 * id and name, then each chat entry with its time, author and text.
 */
package ixlevan.communication.messages.outgoing.moderation;

import ixlevan.game.chatlog.ChatlogEntry;
import ixlevan.game.moderation.ModerationTicket;
import ixlevan.game.rooms.Room;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class CfhChatlogMessageComposer {
	public static ServerMessage compose(ModerationTicket ticket, Room room, List<ChatlogEntry> chatlog) {
		ServerMessage msg = ServerMessage.create(534);
		msg.appendInt(ticket.id);
		msg.appendInt(ticket.userId);
		msg.appendInt(ticket.reportedUserId);
		// The ticket id is written a second time here, after the reported user id.
		msg.appendInt(ticket.id);
		msg.appendBool(room.isPublicRoom());
		msg.appendInt(room.id);
		msg.appendStr(room.name);
		msg.appendInt(chatlog.size());

		for (ChatlogEntry entry : chatlog) {
			// getHours and getMinutes give local-time hour and minute only, so an entry's date is
			// not sent.
			msg.appendInt(entry.timestamp.getHours());
			msg.appendInt(entry.timestamp.getMinutes());
			msg.appendInt(entry.userId);
			msg.appendStr(entry.username);
			msg.appendStr(entry.message);
		}

		return msg;
	}
}
