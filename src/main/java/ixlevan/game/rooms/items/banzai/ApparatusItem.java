/*
 * Drives the item's state: enable sets 1, disable 0, and both showWinner and enableNoise set 3; a
 * timeout disables it.
 */
package ixlevan.game.rooms.items.banzai;

import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.minigames.GameTeam;

public class ApparatusItem extends RoomFloorItem
{
	public void enable()
	{
		setState(1);
	}

	public void disable()
	{
		setState(0);
	}

	public void showWinner(GameTeam.ETeam teamId)
	{
		setState(3);
	}

	public void enableNoise()
	{
		setState(3);
	}

	@Override
	protected void onTimeout()
	{
		disable();
	}
}
