/*
 * Wall item that, when toggled, sets a temporary state of -1 and starts a timeout of 10. When that
 * timeout ends, it stores a random value from GameUtil.getRandomInt(1, 10) as its state. Toggles
 * made while a timeout is pending are refused.
 */
package ixlevan.game.rooms.items.wall;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomWallItem;
import ixlevan.game.util.GameUtil;

public class WheelOfFortuneItem extends RoomWallItem
{
	@Override
	protected boolean onToggle(RoomUser user, int instruction)
	{
		if (!this.hasTimeout())
		{
			this.setTempState(-1);
			this.setTimeout(10);
			return true;
		}

		return false;
	}
	
	@Override
	protected void onTimeout()
	{
		int roll = GameUtil.getRandomInt(1, 10);
		this.setState(Integer.toString(roll));
	}
}
