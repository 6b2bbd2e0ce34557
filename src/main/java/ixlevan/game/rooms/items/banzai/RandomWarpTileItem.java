/*
 * Teleports a user who steps on a warp tile to a randomly chosen other warp tile in the same room.
 * The source tile flashes at once and the destination tile flashes one timeout later. The
 * isWaiting flag lets the one onTimeout handler serve both the delayed start of a flash and its
 * end.
 */
package ixlevan.game.rooms.items.banzai;

import ixlevan.game.rooms.geometry.Direction;
import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.util.GameUtil;

import java.util.ArrayList;
import java.util.List;

public class RandomWarpTileItem extends RoomFloorItem
{
	private boolean isWaiting;

	@Override
	public void onAvatarStepOn(RoomAvatar avatar)
	{
		super.onAvatarStepOn(avatar);

		// Warp the avatar to another random tile
		if (avatar instanceof RoomUser)
		{
			RoomUser user = (RoomUser) avatar;

			// Users already mid-warp are ignored, so a warp in progress is not redirected.
			if (!user.isWarping())
			{
				RandomWarpTileItem other = findOther();
				if (other != null)
				{
					this.flash();
					other.flashLater();
					user.warp(other.getTile(), Direction.random());
				}
			}
		}
	}

	public RandomWarpTileItem findOther()
	{
		List<RandomWarpTileItem> items = new ArrayList<>();

		for (RoomFloorItem item : getRoom().getFloorItems())
		{
			if (item instanceof RandomWarpTileItem && item != this)
			{
				items.add((RandomWarpTileItem) item);
			}
		}
		return GameUtil.getRandomElement(items);
	}

	public void flash()
	{
		this.setTempState(1);
		this.setTimeout(1);
	}

	public void flashLater()
	{
		this.isWaiting = true;
		this.setTimeout(1);
	}

	@Override
	public void onTimeout()
	{
		// A flagged tile starts its flash now, and flash schedules one more timeout to clear it.
		if (this.isWaiting)
		{
			this.flash();
			this.isWaiting = false;
		}
		else
		{
			this.setTempState(0);
		}
	}
}
