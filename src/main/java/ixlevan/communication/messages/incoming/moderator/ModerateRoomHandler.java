/*
 * Applies a moderator's choices to a loaded room: kicking everyone out, locking it and renaming it
 * as unacceptable. The three flags act independently. The kick goes through the moderation center
 * and also removes any room event. Lock and rename edit the room's info, which is then saved and
 * broadcast to the room.
 */
package ixlevan.communication.messages.incoming.moderator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.RoomInfoUpdatedMessageComposer;
import ixlevan.core.Locale;
import ixlevan.game.GameManager;
import ixlevan.game.moderation.ModerationActionError;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.navigator.RoomEvent;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class ModerateRoomHandler implements RequestHandler {

	@Override
	public void handle(Session client, ClientMessage msg) {
		if (!client.getUser().hasRight("fuse_mod")) {
			return;
		}
		
		// Parse the incoming message.
		int roomId = msg.readInt();
		boolean lockRoom = msg.readBool();
		boolean inappropriateRoom = msg.readBool();
		boolean kickRoom = msg.readBool();
		
		// Try to fetch the room instance.
		GameManager game = Instance.get().getGameMgr();
		// Only an existing instance is used; an id with no instance here gets no action and no
		// reply.
		RoomInstance room = game.getRoomMgr().getRoomInstance(roomId, false);
		if (room == null) {
			return;
		}
		
		// The kick all from room checkbox was selected.
		if (kickRoom) {
			// A failed kick is reported to the moderator, but the event removal and the lock or
			// rename steps below still run.
			try {
				game.getModerationCenter().issueRoomKick(
						client.getUser().id,
						room.getInfo().id,
						null);
			} catch (ModerationActionError error) {
				client.sendNotif(error.generateNotif());
			}
			
			// If there is an event in this room, destroy it.
			RoomEvent event = room.getEvent();
			if (event != null) {
				game.getRoomEventMgr().removeEvent(event);
			}
		}
		
		// Either locked or stripped room.
		if (lockRoom || inappropriateRoom) {
			
			if (lockRoom) {
				room.getInfo().state = 1;
			}
			
			if (inappropriateRoom) {
				// Name and description are replaced with localized text, and tags with a
				// two-element array, overwriting the current values in the saved settings.
				room.getInfo().name = Locale._I("Unacceptable to Hotel Management");
				room.getInfo().description = Locale._I("This room has been closed by a Moderator");
				room.getInfo().tags = new String[] { "", "" };
			}
			
			// Save and broadcast run once, after both edits, and only when at least one of the two
			// was chosen.
			room.getInfo().saveSettings();
			room.broadcast(RoomInfoUpdatedMessageComposer.compose(room.getInfo()));
		}
	}

}
