package ixlevan.game.rooms.items.wired.triggers;

import ixlevan.game.rooms.items.wired.WiredTrigger;

/**
 * Fires when a user steps on one of the selected items (RoomFloorItem.onAvatarStepOn). The selected items hold the link to this trigger (WiredItem.selectItem).
 */
public class UserStepsOnItemTrigger extends WiredTrigger
{
	@Override
	public int getInterface()
	{
		// Dialog: walks on furni
		return 1;
	}

	@Override
	protected int getAmountOfParams()
	{
		return 0;
	}

	@Override
	protected boolean suppliesUser()
	{
		return true;
	}
}
