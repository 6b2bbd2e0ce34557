/*
 * Toggles every selected floor item, calling toggle with a null user and 0 for each one. It needs
 * no triggering user.
 */
package ixlevan.game.rooms.items.wired.actions;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.wired.WiredAction;

public class ToggleItemAction extends WiredAction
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
		for (RoomFloorItem item : getSelectedItems())
		{
			item.toggle(null, 0);
		}
	}
}
