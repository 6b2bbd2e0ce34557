/*
 * Replies to a moderator with information about a room by id; an id that resolves to no room gets
 * no reply.
 */
package ixlevan.communication.messages.incoming.moderator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.moderation.ModeratorRoomInfoMessageComposer;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.RoomManager;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetModeratorRoomInfoHandler implements RequestHandler {

	@Override
	public void handle(Session client, ClientMessage msg) {
		if (!client.getUser().hasRight("fuse_mod")) {
			return;
		}
		
		// Parse room id.
		int roomId = msg.readInt();
		
		// Find the room information.
		RoomManager mgr = Instance.get().getGameMgr().getRoomMgr();
		// The instance lookup is called with false. When it returns an instance, that instance's
		// info is used; otherwise room info is fetched by id. The instance, which may be null, is
		// still passed to the composer.
		RoomInstance instance = mgr.getRoomInstance(roomId, false);
		Room room = instance != null ? instance.getInfo() : mgr.getRoomInfo(roomId);
		if (room == null) {
			return;
		}
		
		// Send the information to the caller.
		client.send(ModeratorRoomInfoMessageComposer.compose(room, instance));
	}

}
