/*
 * Holds the grid of RoomTile objects for one room, sized from the RoomModel's maximum X and Y. The
 * constructor only allocates the array, so getTile returns null until reset has run. reset
 * rebuilds each tile's base state from the model's character map, and applyFloorItem then layers
 * items onto their tiles. Pathfinding calls tileIsPassable, which combines the tile's state bits,
 * whether an avatar is there and whether the step ends the path.
 */
package ixlevan.game.rooms.instance;

import ixlevan.game.rooms.RoomModel;
import ixlevan.game.rooms.items.RoomFloorItem;

import java.util.ArrayList;
import java.util.List;

public class RoomMap {
	private RoomModel model;
	private RoomTile[][] tiles;
	public RoomMap(RoomModel model) {
		this.model = model;
		tiles = new RoomTile[model.getMaxX()][model.getMaxY()];
	}
	public RoomTile getTile(int x, int y) {
		return tileExists(x, y) ? tiles[x][y] : null;
	}
	public boolean tileExists(int x, int y) {
		if(x < 0 || x >= tiles.length || y < 0 || y >= tiles[0].length)
			return false;
		return true;
	}
	public boolean tileIsPassable(int x, int y, byte allowedStates) {
		return tileIsPassable(x, y, allowedStates, false);
	}
	public final boolean tileIsPassable(int x, int y, byte allowedStates, boolean lastStep) {		
		RoomTile tile = getTile(x, y);
		if(tile == null)
			return false;
		if(tile.hasAvatar())
			return false;
		// An ordinary tile passes only if all its state bits are in allowedStates. With OPEN|WATER
		// (9), an OPEN tile gives 1&9=1 and passes, while a CLOSED tile gives 2&9=0 and fails. A
		// LASTSTEP tile is accepted only when it is the final step.
		if(!tile.is(RoomTile.LASTSTEP)) {
			if((allowedStates & tile.state) != tile.state)
				return false;
		} else if(!lastStep) {
			return false;
		}
		if(tile.state == RoomTile.CLOSED)
			return false;
		if(!lastStep && tile.state == (RoomTile.CLOSED | RoomTile.LASTSTEP))
			return false;
		return true;
	}
	public List<RoomTile> getAffectedTiles(RoomFloorItem obj) {
		return getAffectedTiles(obj.x, obj.y, obj.definition.length, obj.definition.width, obj.rotation);
	}
	/**
	 * For rotation 0 or 4, length and width swap. An item of length 2 and width 1 at (3,5) covers
	 * (3,5) and (3,6) at rotation 2, but (3,5) and (4,5) at rotation 0. Off-map positions add
	 * OUT_OF_RANGE, so every covered position keeps one entry.
	 */
	public List<RoomTile> getAffectedTiles(int x, int y, byte length, byte width, byte rotation) {
		List<RoomTile> tiles = new ArrayList<RoomTile>();
		if(length != width && (rotation == 0 || rotation == 4)) {
			byte swap = length;
			length = width;
			width = swap;
		}
		for(int iX = x; iX < x + width; iX++) {
			for(int iY = y; iY < y + length; iY++) {
				RoomTile tile = getTile(iX, iY);
				tiles.add(tile != null ? tile : RoomTile.OUT_OF_RANGE);
			}
		}
		return tiles;
	}
	public void reset(boolean allowWalkthrough) {
		char[][] modelMap = model.getMap();
		for(int y = 0; y < model.getMaxY(); y++) {
			for(int x = 0; x < model.getMaxX(); x++) {
				RoomTile tile = tiles[x][y];
				if(tile == null) {
					tile = tiles[x][y] = new RoomTile(x, y);
				}
				tile.clear(modelMap[x][y], allowWalkthrough);
			}
		}
	}
	public void applyFloorItem(RoomFloorItem item) {
		for(RoomTile tile : item.getTiles()) {
			tile.addResidingItem(item);
		}
	}
	public RoomModel getModel() {
		return this.model;
	}
	public RoomTile getDoor() {
		return this.getTile(model.doorX, model.doorY);
	}
}
