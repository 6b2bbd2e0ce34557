/*
 * Warps the triggering user to the tile of one selected item, chosen at random when several are
 * selected. This is why requiresUser returns true.
 */
package ixlevan.game.rooms.items.wired.actions;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.game.util.GameUtil;

import java.util.List;

//teleport to items(0)
public class TeleportToItemsAction extends WiredAction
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
		RoomFloorItem target = this.getRandomSelectedItem();
		
		// With no items selected, the helper returns null and the user is left where they are.
		if (target != null)
		{
			// Any movement still pending is cleared before the warp.
			user.clearMovement();
			user.warp(target.getTile());
		}
	}
	
	private RoomFloorItem getRandomSelectedItem()
	{
		List<RoomFloorItem> selected = this.getSelectedItems();
		
		if (selected.isEmpty())
			return null;
		
		// A single selection is returned directly, with no random pick.
		return selected.size() == 1 ? selected.get(0) : GameUtil.getRandomElement(selected);
	}
}
