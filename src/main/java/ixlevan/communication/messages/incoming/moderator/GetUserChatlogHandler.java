/*
 * Builds one reply holding a user's chat across their room visits. Visits are fetched with a count
 * of five, and for each visit the room's chat between its entry and exit times is written into a
 * single message. The message is assembled field by field here rather than by a composer, so the
 * append order below defines its layout.
 */
package ixlevan.communication.messages.incoming.moderator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.GameManager;
import ixlevan.game.chatlog.ChatlogEntry;
import ixlevan.game.rooms.RoomVisit;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class GetUserChatlogHandler implements RequestHandler {

	@Override
	public void handle(Session client, ClientMessage msg) {
		if (!client.getUser().hasRight("fuse_mod")) {
			return;
		}
		
		GameManager gameMgr = Instance.get().getGameMgr();
		
		// Parse user id.
		int userId = msg.readInt();
		
		// Resolve the username.
		String username = gameMgr.getUserMgr().getUsername(userId);
		// An id with no username ends the request before any visits are read.
		if (username == null) {
			return;
		}
		
		// Get the last 5 rooms visited.
		List<RoomVisit> visits = gameMgr.getRoomMgr().getLastRoomVisitsForUser(userId, 5);
		
		// Get the chatlog for each visit.
		ServerMessage outMsg = ServerMessage.create(536);
		outMsg.appendInt(userId);
		outMsg.appendStr(username);
		
		// Layout: user id, username and visit count. Each visit adds a public-room flag, room id,
		// room name and entry count. Each entry adds hour, minute, user id, username and message.
		outMsg.appendInt(visits.size());
		// For a visit whose exit is 0 or below, the chat window runs up to the current time; for
		// example, entry 5,000 with exit 0 reads from 5,000 to now.
		for (RoomVisit visit : visits) {
			
			// Get the chatlog for this visit.
			List<ChatlogEntry> chatlog = gameMgr.getChatlogSvc().getChatlogsForRoom(
					visit.room.id,
					visit.entry,
					visit.exit > 0 ? visit.exit : System.currentTimeMillis());
			
			// Write the previous data and the server message.
			outMsg.appendBool(visit.room.isPublicRoom());
			outMsg.appendInt(visit.room.id);
			outMsg.appendStr(visit.room.name);
			
			outMsg.appendInt(chatlog.size());
			for (ChatlogEntry entry : chatlog) {
				// Only the hour and minute of each entry's timestamp are sent.
				outMsg.appendInt(entry.timestamp.getHours());
				outMsg.appendInt(entry.timestamp.getMinutes());
				
				outMsg.appendInt(entry.userId);
				outMsg.appendStr(entry.username);
				outMsg.appendStr(entry.message);
			}
		}
		client.send(outMsg);
	}

}
