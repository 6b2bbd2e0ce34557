package ixlevan.game.rooms.items.wired.triggers;

import ixlevan.game.rooms.items.wired.WiredTrigger;

/**
 * Fires when a user changes the state of one of the selected items (RoomFloorItem.onStateChange). The selected items hold the link to this trigger (WiredItem.selectItem).
 */
public class UserTogglesItemTrigger extends WiredTrigger
{
	@Override
	public int getInterface()
	{
		// Dialog: state changed
		return 4;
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
