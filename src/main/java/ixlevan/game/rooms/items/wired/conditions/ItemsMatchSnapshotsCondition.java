package ixlevan.game.rooms.items.wired.conditions;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.wired.WiredCondition;

import java.util.List;

/**
 * Holds when every selected item still matches its snapshot (taken by ApplySnapshotHandler) on
 * the fields whose param is 1: state, rotation, position.
 */
public class ItemsMatchSnapshotsCondition extends WiredCondition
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
	public boolean evaluate(RoomUser user)
	{
		// Nothing to compare until snapshots exist.
		if (this.snapshots == null) return true;
		List<RoomFloorItem> selected = this.getSelectedItems();

		for (ItemSnapshot snapshot : this.snapshots)
		{
			RoomFloorItem item = (RoomFloorItem) this.getRoom().getItem(snapshot.itemId);
			// As in RestoreItemToSnapshotAction, only items that are selected now count.
			if (!selected.contains(item)) continue;

			if (this.getParam(PARAM_STATE) == 1 && (item.state == null ? snapshot.state != null : !item.state.equals(snapshot.state)))
			{
				return false;
			}

			if (this.getParam(PARAM_ROTATION) == 1 && item.rotation != snapshot.rotation)
			{
				return false;
			}

			if (this.getParam(PARAM_POSITION) == 1 && (item.x != snapshot.x || item.y != snapshot.y))
			{
				return false;
			}
		}

		return true;
	}
}
