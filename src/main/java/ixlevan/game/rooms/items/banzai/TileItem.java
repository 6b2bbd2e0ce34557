/*
 * Holds a tile's owner team and level and encodes them into one item state, using 0 or 1 for a
 * tile with no team. flashFor and disableAfter schedule onTimeout, which alternates between state
 * 1 and the sealed team state each pulse until the pulses run out, then resets to 0.
 */
package ixlevan.game.rooms.items.banzai;

import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.minigames.GameTeam;
import ixlevan.game.util.GameUtil;

public class TileItem extends RoomFloorItem
{
	public static final int LEVEL_EMPTY = 0;
	public static final int LEVEL_MEDIUM = 1;
	public static final int LEVEL_SEALED = 2;

	private GameTeam.ETeam teamId;
	private int level;
	private int pulses;
	private boolean doDisable;

	public void setState(boolean isEnabled, GameTeam.ETeam teamId, int level)
	{
		this.teamId = teamId;
		this.level = level;

		if (this.teamId == null)
		{
			this.setState(isEnabled ? 1 : 0);
		}
		else
		{
			// Each team gets a block of three states after the plain ones, so the first team at
			// level 2 gives (0+1)*3+2 = 5.
			this.setState(((teamId.ordinal() + 1) * 3) + level);
		}
	}

	public void flashFor(int seconds)
	{
		this.pulses = GameUtil.secondsToRoomPulses(seconds);
		this.setTimeout(1);
	}

	public void disableAfter(int seconds)
	{
		this.doDisable = true;
		this.setTimeout(GameUtil.secondsToRoomPulses(seconds));
	}

	@Override
	public void onTimeout()
	{
		this.pulses--;

		if (this.doDisable || (this.pulses == 0) || (this.pulses % 2 == 0))
		{
			if (this.doDisable)
			{
				this.setState(0);
				this.doDisable = false;
			}
			else
			{
				this.setState(1);
			}
		}
		else
		{
			this.setState(false, this.teamId, LEVEL_SEALED);
		}

		if (this.pulses > 0)
		{
			this.setTimeout(1);
		}
		else
		{
			this.setState(0);
		}
	}

	public GameTeam.ETeam getTeamId()
	{
		return this.teamId;
	}

	public int getLevel()
	{
		return this.level;
	}
}
