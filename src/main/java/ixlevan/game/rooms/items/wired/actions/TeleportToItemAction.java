/*
 * Warps the triggering user onto the tile of one of the action's selected floor items. When
 * several items are selected, one is picked at random.
 */
package ixlevan.game.rooms.items.wired.actions;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.game.util.GameUtil;

import java.util.List;

public class TeleportToItemAction extends WiredAction
{
	@Override
	public int getInterface()
	{
		return 0;
	}

	@Override
	protected int getAmountOfParams()
	{
		return 0;
	}

	@Override
	public boolean requiresUser()
	{
		return true;
	}
	
	@Override
	public void execute(RoomUser user)
	{
		RoomFloorItem target = getRandomSelectedItem();
		if (target != null)
		{
			// The user's pending movement is cleared before the warp.
			user.clearMovement();
			user.warp(target.getTile());
		}
	}
	
	private RoomFloorItem getRandomSelectedItem()
	{
		List<RoomFloorItem> selected = getSelectedItems();
		
		// With no selected items, null is returned and execute does nothing. A single selected
		// item is returned directly, without a random pick.
		if (selected.isEmpty())
		{
			return null;
		}
		else if (selected.size() == 1)
		{
			return selected.get(0);
		}
		
		return GameUtil.getRandomElement(selected);
	}
}
