package ixlevan.game.rooms.items.wall;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomWallItem;
import ixlevan.util.StringUtil;

public class SwitchStateItem extends RoomWallItem
{
	@Override
	protected boolean onToggle(RoomUser user, int instruction)
	{
		// A null user skips the rights check.
		if (user != null && !user.hasRoomRights)
		{
			return false;
		}

		int state = StringUtil.parseInt(this.state);
		// The first word of the data is the state count, as for the floor switch.
		int availableStates = StringUtil.parseInt(this.definition.data.split(" ")[0]);
	
		// Cycles from 0 to availableStates - 1. For example, with data 3, state 2 wraps to 0.
		if (++state >= availableStates)
		{
			state = 0;
		}

		this.setState(Integer.toString(state));
		return true;
	}
}
