/*
 * Hands the item the caller is carrying to a user standing on the tile directly in front of them.
 * The receiver turns toward the giver and is refreshed before taking the item. Nothing happens if
 * the caller carries nothing, or if no user who can take the item is there.
 */
package ixlevan.game.chatcommands.room;

import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class GiveHandItemCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		
		RoomUser self = session.getRoomUser();
		
		if (!self.isCarryingItem()) {
			return;
		}
		
		RoomTile tile = self.getTileInFront();
		
		if (!tile.hasAvatar()) {
			return;
		}
		
		// The first user on that tile who is not already carrying something receives the item.
		// Users who are already carrying are skipped.
		for (RoomUser user : self.getRoom().getAllUsers()) {
			if (user.at(tile) && !user.isCarryingItem()) {
				
				// The id is read before stopCarryItem so the value handed over is the one carried
				// when the command ran.
				int itemId = self.carryItemId;
				
				self.stopCarryItem();
				
				user.lookTo(self.getTile(), false);
				user.refresh(true);
				user.carryItem(itemId);
				
				// Returning here makes sure the item goes to exactly one receiver.
				return;
				
			}
		}
		
	}

}
