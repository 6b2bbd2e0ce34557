/*
 * Toggles every selected floor item, passing null and 0 because this action runs without a user.
 */
package ixlevan.game.rooms.items.wired.actions;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.wired.WiredAction;

//toggle selected items(8)
public class ToggleItemsAction extends WiredAction
{	
	@Override
	public int getInterface() 
	{ 
		return 8; 
	}
	
	@Override
	protected int getAmountOfParams() 
	{
		return 0;
	}
	
	@Override
	public boolean requiresUser() 
	{
		return false;
	}

	@Override
	public void execute(RoomUser user) 
	{
		//user not needed.
		for (RoomFloorItem item : this.getSelectedItems())
		{
			item.toggle(null, 0);
		}
	}
}
