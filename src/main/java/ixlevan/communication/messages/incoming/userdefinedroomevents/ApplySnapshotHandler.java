/*
 * Lets a user with room rights refresh the stored snapshots of a wired item in their current room.
 * The request carries only the item id. Restore-to-snapshot actions and match-snapshot conditions
 * are refreshed, and any other item is ignored. Users outside a room or without rights are turned
 * away before the id is read.
 */
package ixlevan.communication.messages.incoming.userdefinedroomevents;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.items.wired.WiredItem;
import ixlevan.game.rooms.items.wired.actions.RestoreItemToSnapshotAction;
import ixlevan.game.rooms.items.wired.conditions.ItemsMatchSnapshotsCondition;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class ApplySnapshotHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
		if(!session.inRoom() || !session.getRoomUser().hasRoomRights)
			return;
			
		WiredItem wiredItem = (WiredItem)session.getRoom().getItem(request.readInt());
		if(wiredItem == null)
			return;
		
		if(wiredItem instanceof RestoreItemToSnapshotAction || wiredItem instanceof ItemsMatchSnapshotsCondition)
			wiredItem.updateSnapshots();
	}
}
