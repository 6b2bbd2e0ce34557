/*
 * Base for items on a wall, placed by a position string instead of coordinates. State changes are
 * broadcast at once whatever the flag says. update writes the wall position, state and data to the
 * items table.
 */
package ixlevan.game.rooms.items;

import ixlevan.Instance;
import ixlevan.communication.messages.outgoing.room.engine.ItemUpdateMessageComposer;
import ixlevan.game.rooms.Room;
import ixlevan.storage.SQLHelper;

public abstract class RoomWallItem extends RoomItem {
	public String position;
	
	@Override
	public void refreshState(boolean isTemporarily) {
		getRoom().broadcast(ItemUpdateMessageComposer.compose(this));
	}

	@Override
	public void update() {
		Room room = getRoom().getInfo();
		Instance.get().getDb().execute(new StringBuilder("UPDATE items SET owner_id=").append(room.ownerId).append(",room_id=").append(room.id).append(",wallposition='").append(SQLHelper.escape(position)).append("',state='").append(SQLHelper.escape(state)).append("',data='").append(SQLHelper.escape(data)).append("' WHERE id=").append(id).toString());
	}
}
