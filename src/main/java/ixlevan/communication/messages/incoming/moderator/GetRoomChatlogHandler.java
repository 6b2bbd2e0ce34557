package ixlevan.communication.messages.incoming.moderator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.moderation.RoomChatlogMessageComposer;
import ixlevan.game.GameManager;
import ixlevan.game.chatlog.ChatlogEntry;
import ixlevan.game.rooms.Room;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.List;

/**
 * Sends the last 150 chat entries of a room. This is capped by count, not by a time window like
 * the ticket chatlog.
 */
public class GetRoomChatlogHandler implements RequestHandler {

	@Override
	public void handle(Session client, ClientMessage msg) {
		if (!client.getUser().hasRight("fuse_mod")) {
			return;
		}
		
		GameManager game = Instance.get().getGameMgr();
		
		// Skip an unused value and parse the room id.
		msg.readInt();
		int roomId = msg.readInt();
		
		// Get the room information.
		Room room = game.getRoomMgr().getRoomInfo(roomId);
		// Unknown room ids are dropped without reply.
		if (room == null) {
			return;
		}
		
		// Query for the chatlog.
		List<ChatlogEntry> chatlog = game.getChatlogSvc().getChatlogsForRoom(room.id, 150);
		
		// Send over the data.
		client.send(RoomChatlogMessageComposer.compose(room, chatlog));
	}

}
