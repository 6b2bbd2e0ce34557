/*
 * Resets every timer in the room at once. Each floor item that is a TimerResetTrigger gets a
 * timerReset call. The action takes no parameters and does not use the user.
 */
package ixlevan.game.rooms.items.wired.actions;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.game.rooms.items.wired.triggers.TimerResetTrigger;

//reset timers(10)
public class ResetTimersAction extends WiredAction
{
	
	@Override
	public int getInterface() 
	{ 
		return 10; 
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
		//resets all timers instantly
		//no user required.
		for (RoomFloorItem item : this.getRoom().getFloorItems())
		{
			// Other kinds of floor item fail this check and are passed over.
			if (item instanceof TimerResetTrigger)
			{
				TimerResetTrigger timer = (TimerResetTrigger)item;
				
				timer.timerReset();
			}
		}
	}
}
