package ixlevan.game.rooms.items.football;

import ixlevan.game.rooms.games.GameScoreboardItem;
import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.util.GameUtil;

public class FootballItem extends RoomFloorItem
{
	/**
	 * Declaration order gives ordinals 0 to 7 clockwise from North, the same numbering as the byte
	 * rotations in RotationCalculator.
	 */
	private enum Direction
	{
		North,
		NorthEast,
		East,
		SouthEast,
		South,
		SouthWest,
		West,
		NorthWest;
		
		public Direction invert()
		{
			switch (this)
			{
				case North:
					return South;
				case NorthEast:
					return SouthWest;
				case East:
					return West;
				case SouthEast:
					return NorthWest;
				case South:
					return North;
				case SouthWest:
					return NorthEast;
				case West:
					return East;
				case NorthWest:
					return SouthEast;
				default:
					return this;
			}
		}
	}
	
	@Override
	public void onAvatarStepOn(RoomAvatar avatar)
	{
		// The body runs only for RoomUser avatars whose rotation is none of 0 to 6.
		if (avatar instanceof RoomUser && avatar.bodyDirection.num != 0 && avatar.bodyDirection.num != 1
				&& avatar.bodyDirection.num != 2 && avatar.bodyDirection.num != 3 && avatar.bodyDirection.num != 4
				&& avatar.bodyDirection.num != 5 && avatar.bodyDirection.num != 6)
		{
			byte rotBody = (byte) avatar.bodyDirection.num;
		}
	}
	
	public void pass(RoomAvatar avatar, Direction tileDirection)
	{
		// The tile next to the ball in the pass direction; the ordinals match the room directions.
		ixlevan.game.rooms.geometry.Direction move = ixlevan.game.rooms.geometry.Direction.get(tileDirection.ordinal());
		RoomTile tile = this.getRoom().getMap().getTile(x + move.modX, y + move.modY);
		if (tile != null && !tile.is(RoomTile.CLOSED))
		{
			// Goal!
			RoomFloorItem topItem = tile.topItem;
			// A goal counts only when the goal item is the tile's top item, not something stacked
			// beneath it.
			if (topItem != null && topItem instanceof FootballGoalItem)
			{
				GameUtil.parseInt(topItem.data);
				for (RoomFloorItem item : this.getRoom().getFloorItems())
				{
					if (item instanceof GameScoreboardItem)
					{
					}
				}
			}
		}
		else
		{
			// When the tile is missing or closed, the pass is retried in the inverted
			// direction, only when the tile that way is usable, so it cannot bounce back forever.
			ixlevan.game.rooms.geometry.Direction back = move.invert();
			RoomTile backTile = this.getRoom().getMap().getTile(x + back.modX, y + back.modY);
			if (backTile != null && !backTile.is(RoomTile.CLOSED))
				pass(avatar, tileDirection.invert());
		}
	}
}
