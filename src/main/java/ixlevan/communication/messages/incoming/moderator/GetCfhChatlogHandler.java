/*
 * Sends a moderator the chat from the room a ticket refers to, covering the five minutes up to the
 * request. The ticket's room id is resolved to room info, and the ticket, room and chat entries go
 * together to the composer. A missing ticket or room ends the request with no reply.
 */
package ixlevan.communication.messages.incoming.moderator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.moderation.CfhChatlogMessageComposer;
import ixlevan.game.GameManager;
import ixlevan.game.chatlog.ChatlogEntry;
import ixlevan.game.moderation.ModerationTicket;
import ixlevan.game.rooms.Room;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.List;

public class GetCfhChatlogHandler implements RequestHandler {
	
	@Override
	public void handle(Session client, ClientMessage msg) {
		if (!client.getUser().hasRight("fuse_mod")) {
			return;
		}
		
		GameManager game = Instance.get().getGameMgr();
		
		int ticketId = msg.readInt();
		
		ModerationTicket ticket = game.getModerationCenter().getTicket(ticketId);
		if (ticket == null) {
			return;
		}
		
		// Get the room this chat flow took place in.
		Room room = game.getRoomMgr().getRoomInfo(ticket.roomId);
		if (room == null) {
			return;
		}
		
		// Get the chatlog for this room for the last five minutes.
		long nowTime = System.currentTimeMillis();
		// The window starts 300,000 ms before nowTime (60 * 5 * 1000, computed as an int and then
		// widened); for example, at nowTime 1,000,000 it runs from 700,000 to 1,000,000.
		List<ChatlogEntry> chatlog = game.getChatlogSvc().getChatlogsForRoom(room.id, nowTime - (60 * 5) * 1000, nowTime);
		
		// Send over the chatlog.
		client.send(CfhChatlogMessageComposer.compose(ticket, room, chatlog));
	}

}
