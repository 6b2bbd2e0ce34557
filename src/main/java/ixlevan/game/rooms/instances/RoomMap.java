/*
 * Grid of tiles sized from a room model, indexed [x][y]. reset creates or clears every tile from
 * the model's character map, and applyFloorItem then registers an item on each tile it covers.
 * Lookups outside the grid return null, and getAffectedTiles works out the tiles an item of a
 * given size and rotation covers.
 */
package ixlevan.game.rooms.instances;

import ixlevan.game.rooms.RoomModel;
import ixlevan.game.rooms.items.RoomFloorItem;

import java.util.ArrayList;
import java.util.List;

public class RoomMap
{
	private RoomModel model;
	
	private RoomTile[][] tiles;
	
	public RoomMap(RoomModel model)
	{
		this.model = model;
		
		// Cells stay null until reset runs, so getTile returns null before the first reset.
		this.tiles = new RoomTile[model.getMaxX()][model.getMaxY()];
	}
	
	public RoomTile getTile(int x, int y)
	{
		return tileExists(x, y) ? tiles[x][y] : null;
	}
	
	public boolean tileExists(int x, int y)
	{
		// The short-circuit stops tiles[0] from being read when the grid has no columns.
		if (x < 0 || x >= tiles.length || y < 0 || y >= tiles[0].length)
			return false;
		
		return true;
	}
	
	public boolean tileIsPassable(int x, int y, byte allowedStates)
	{
		return tileIsPassable(x, y, allowedStates, false);
	}	
	
	/**
	 * Same rules as RoomTile.isPassable, but by coordinates and false for off-grid positions.
	 * Example: allowed OPEN | WATER (9) passes a WATER tile (9 & 8 == 8) but not a CLOSED one (9 &
	 * 2 != 2).
	 */
	public final boolean tileIsPassable(int x, int y, byte allowedStates, boolean lastStep)
	{
		final RoomTile tile = getTile(x, y);
		
		if (tile == null)
			return false;
		
		if (tile.hasAvatar)
			return false;
		
		// ignore state on last step
		if (!tile.is(RoomTile.LASTSTEP))
		{
			if ((allowedStates & tile.state) != tile.state)
				return false;
		}
		else if (!lastStep)
			return false;
		
		if (tile.state == RoomTile.CLOSED)
			return false;
		
		if (!lastStep && tile.state == (RoomTile.CLOSED | RoomTile.LASTSTEP))
			return false;
		
		return true;
	}
	
	public List<RoomTile> getAffectedTiles(RoomFloorItem obj)
	{
		return getAffectedTiles(obj.x, obj.y, obj.definition.length, obj.definition.width, obj.rotation);
	}
	
	public List<RoomTile> getAffectedTiles(int x, int y, byte length, byte width, byte rotation)
	{
		List<RoomTile> tiles = new ArrayList<RoomTile>();
		
		// At rotations 0 and 4 the two dimensions swap. Example: length 2, width 1 at rotation 0
		// covers (x,y) and (x+1,y); at rotation 2 it covers (x,y) and (x,y+1).
		if (length != width && (rotation == 0 || rotation == 4))
		{
			byte swap = length;
			length = width;
			width = swap;
		}
		
		RoomTile tile;
		
		for (int iX = x; iX < x + width; iX++)
			for (int iY = y; iY < y + length; iY++)
			{
				tile = getTile(iX, iY);
				// Off-grid cells become the OUT_OF_RANGE sentinel, so the list holds no nulls and
				// always has width * length entries.
				tiles.add(tile != null ? tile : RoomTile.OUT_OF_RANGE);
			}
		
		return tiles;
	}
	
	public void reset()
	{
		char[][] modelMap = model.getMap();
		
		// Existing tile objects are reused, so references held by avatars and items stay valid
		// across resets.
		for (int y = 0; y < model.getMaxY(); y++)
			for (int x = 0; x < model.getMaxX(); x++)
			{
				RoomTile tile = tiles[x][y];
						
				if (tile == null)
					tile = tiles[x][y] = new RoomTile(x, y);
				
				tile.clear(modelMap[x][y]);
			}
	}
	
	public void applyFloorItem(RoomFloorItem item)
	{
		for (RoomTile tile : item.getTiles())
		{
			tile.addResidingItem(item);
		}
	}
	
	public RoomModel getModel()
	{
		return model;
	}
	
	public RoomTile getDoor()
	{
		return getTile(model.doorX, model.doorY);
	}
}
