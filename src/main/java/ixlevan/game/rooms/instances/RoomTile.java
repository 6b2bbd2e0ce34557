/*
 * One map cell. It holds a state made of bit flags, a base height, avatar occupancy and the floor
 * items on it. clear resets the cell from a model character, and addResidingItem stacks items,
 * raising the height and letting the topmost item shape the tile. stepOn and stepOff keep
 * hasAvatar up to date, run the top item's hooks and give users the tile's effect.
 */
package ixlevan.game.rooms.instances;

import ixlevan.game.rooms.items.RoomFloorItem;

import java.util.ArrayList;
import java.util.List;

public class RoomTile
{
	/**
	 * The state constants are single bits and may be combined, e.g. CLOSED | LASTSTEP.
	 */
	public static final byte OPEN = 1;
	
	public static final byte CLOSED = 2;
	
	public static final byte LASTSTEP = 4;
	
	public static final byte WATER = 8;
	
	/**
	 * Shared sentinel for positions outside the grid.
	 */
	public static final RoomTile OUT_OF_RANGE = new RoomTile(-1, -1);
	
	public final int x, y;
	
	public byte state;
	
	public float height;
	
	public boolean hasAvatar;
	
	public RoomTile redirect;
	
	public int effectId;
	
	public RoomFloorItem topItem;
	
	private List<RoomFloorItem> items;
	
	public RoomTile(int x, int y)
	{
		this.x = x;
		this.y = y;
		
		this.items = new ArrayList<RoomFloorItem>(1);
	}
	
	public boolean is(byte state)
	{
		// All bits of the mask must be set: is(OPEN | WATER) is true only when both flags are set.
		if ((this.state & state) == state)
			return true;
		
		return false;
	}
	
	public boolean touches(RoomTile tile)
	{
		// True for the same tile and all eight neighbours, diagonals included.
		if (Math.abs(x - tile.x) <= 1 && Math.abs(y - tile.y) <= 1)
			return true;
		return false;
	}
	
	public boolean isOpen()
	{
		if (hasAvatar)
			return false;
		
		if (!is(RoomTile.OPEN))
			return false;
		
		return true;
	}
	
	public boolean isPassable(byte allowedStates, boolean lastStep)
	{
		if (hasAvatar)
			return false;
		
		// ignore state on last step
		if (!is(RoomTile.LASTSTEP))
		{
			if ((allowedStates & state) != state)
				return false;
		}
		else if (!lastStep)
			return false;
		
		if (state == RoomTile.CLOSED)
			return false;
		
		if (!lastStep && state == (RoomTile.CLOSED | RoomTile.LASTSTEP))
			return false;
		
		return true;
	}
	
	public void clear(char defaultState)
	{
		topItem = null;
		redirect = null;
		effectId = 0;
		
		// A digit is an open floor at that height, e.g. '3' gives 3.0; any other character is
		// closed at height 0.
		if (Character.isDigit(defaultState))
		{
			state = RoomTile.OPEN;
			height = Integer.parseInt(Character.toString(defaultState));
		}
		else
		{
			state = RoomTile.CLOSED;
			height = 0.0f;
		}
		
		items.clear();
	}
	
	public void addResidingItem(RoomFloorItem item)
	{
		items.add(item);
		
		// Example: base 0, item at z 1 raises the height to 1 and runs its hook. A later item at z
		// 0.5 is stored but not asked to shape the tile.
		if (item.z > height)
			height = item.z;
		
		if (item.z >= height)
		{
			// The effect is cleared first so the new topmost item can set its own.
			effectId = 0; //the topmost item sets the tile's effect
			item.onGenerateMapTile(this);
		}
	}
	
	public float getTopHeight()
	{
		// The top item's z plus its own height, or the base height when there is no top item.
		if (topItem != null)
			return topItem.z + topItem.definition.height;
		return height;
	}
	
	public void stepOn(RoomAvatar avatar)
	{
		hasAvatar = true;
		avatar.tile = this;
		
		if (topItem != null)
			topItem.onAvatarStepOn(avatar);
		
		if (avatar instanceof RoomUser)
		{
			RoomUser user = (RoomUser)avatar;
			
			// The tile's effect is set as a room effect; effectId 0 clears it and the user's own
			// effect shows again.
			if (effectId != user.getCurrentEffect())
				user.setEffect(effectId, false);
		}
	}
	
	public void stepOff(RoomAvatar avatar)
	{
		avatar.removeNonMoveStatuses();
		
		hasAvatar = false;
		
		if (topItem != null)
			topItem.onAvatarStepOff(avatar);
	}
	
	public List<RoomFloorItem> getItems()
	{
		return items;
	}
	
	/**
	 * This overloads rather than overrides Object.equals, so collections still compare tiles by
	 * identity.
	 */
	public boolean equals(RoomTile tile)
	{
		if (tile != null && tile.x == this.x && tile.y == this.y)
			return true;
		
		return false;
	}
	
	@Override
	public String toString()
	{
		return new StringBuilder("[").append(x).append(",").append(y).append("]").toString();
	}
}
