package ixlevan.game.rooms.items.wired.actions;

import ixlevan.communication.messages.outgoing.room.engine.SlideObjectBundleMessageComposer;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.game.rooms.items.wired.WiredItem;

import java.util.List;

/**
 * Restores selected items to their stored snapshot. The params choose state, rotation and
 * location.
 */
public class RestoreItemToSnapshotAction extends WiredAction
{
	@Override
	public int getInterface()
	{
		return 3;
	}

	@Override
	protected int getAmountOfParams()
	{
		return 3;
	}

	@Override
	public boolean requiresUser()
	{
		return false;
	}

	@Override
	public void execute(RoomUser user)
	{
		// Does nothing until snapshots exist.
		if (this.snapshots == null) return;
		List<RoomFloorItem> selected = getSelectedItems();
		
		for (WiredItem.ItemSnapshot snapshot : snapshots)
		{
			RoomFloorItem item = (RoomFloorItem) getRoom().getItem(snapshot.itemId);
			// Snapshots of items that are not selected now are skipped.
			if (!selected.contains(item)) continue;
			
			// Defaults keep the current tile and rotation unless a param asks for the snapshot
			// value.
			RoomTile from = item.getTile();
			float fromZ = item.z;
			byte newRotation = item.rotation;
			int newX = from.x;
			int newY = from.y;
			
			// set state
			if (getParam(PARAM_STATE) == 1)
			{
				item.setState(snapshot.state);
			}
			
			// set rotation
			if (getParam(PARAM_ROTATION) == 1)
			{
				newRotation = snapshot.rotation;
			}
			
			// set location
			if (getParam(PARAM_POSITION) == 1)
			{
				newX = snapshot.x;
				newY = snapshot.y;
			}
			
			// Moves even when only state is restored. The slide is broadcast only if the move
			// succeeds; the room sends the item update only for a new rotation.
			if (getRoom().moveItem(item.id, newX, newY, newRotation, newRotation != item.rotation))
			{
				getRoom().broadcast(SlideObjectBundleMessageComposer.compose(item, from, fromZ, null));
			}
		}
	}
}
