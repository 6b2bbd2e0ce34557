package ixlevan.game.rooms.items.wired.triggers;

import ixlevan.game.rooms.items.wired.WiredTrigger;

/**
 * Fires when a user steps off one of the selected items (RoomFloorItem.onAvatarStepOff). The selected items hold the link to this trigger (WiredItem.selectItem).
 */
public class UserStepsOffItemTrigger extends WiredTrigger
{
	@Override
	public int getInterface()
	{
		// Dialog: walks off furni
		return 2;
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
