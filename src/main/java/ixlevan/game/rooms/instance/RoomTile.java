/*
 * Represents one map square: a bit mask of OPEN, CLOSED, LASTSTEP and WATER, a floor height, the
 * floor items on it and a count of avatars standing there. RoomMap.reset calls clear to restore
 * the model's base state. Each floor item is then added through addResidingItem, which lets the
 * item rewrite state, height and topItem. Avatars move through stepOn and stepOff, which keep the
 * count and pass the event on to topItem.
 */
package ixlevan.game.rooms.instance;

import ixlevan.game.rooms.items.RoomFloorItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomTile {
	public static final byte OPEN = 1;
	public static final byte CLOSED = 2;
	public static final byte LASTSTEP = 4;
	public static final byte WATER = 8;
	/**
	 * Placeholder with state 0 that getAffectedTiles uses for positions outside the map.
	 */
	public static final RoomTile OUT_OF_RANGE = new RoomTile(-1, -1);
	public final int x;
	public final int y;
	public byte state;
	public float height;
	public boolean allowWalkthrough;
	private boolean hasAvatar;
	public boolean hasPendingAvatar;
	private int avatars;
	public RoomTile redirect;
	public int effectId;
	public RoomFloorItem topItem;
	private List<RoomFloorItem> items;
	public RoomTile(int x, int y) {
		this.x = x;
		this.y = y;
	}
	public boolean is(byte state) {
		// True only when every bit of the mask is set, so is(0) is always true.
		if((this.state & state) == state)
			return true;
		return false;
	}
	public boolean touches(TileObject obj) {
		return touches(obj.getTile());
	}
	public boolean touches(RoomTile tile) {
		// A distance of at most 1 on each axis, so a tile touches itself and all eight neighbours.
		if(tile != null && Math.abs(x - tile.x) <= 1 && Math.abs(y - tile.y) <= 1) {
			return true;
		}
		return false;
	}
	public boolean isOpen() {
		if(hasAvatar() && !allowWalkthrough)
			return false;
		if(!is(OPEN))
			return false;
		return true;
	}
	public void clear(char defaultState, boolean allowWalkthrough) {
		topItem = null;
		redirect = null;
		// A digit gives an open tile at that height, so '3' becomes OPEN at 3.0. Any other
		// character gives a closed tile at height 0.
		if(Character.isDigit(defaultState)) {
			state = OPEN;
			height = Integer.parseInt(Character.toString(defaultState));
		} else {
			state = CLOSED;
			height = 0.0f;
		}
		effectId = 0;
		this.allowWalkthrough = allowWalkthrough;
		if(items != null)
			items.clear();
	}
	public void addResidingItem(RoomFloorItem item) {
		if(items == null)
			items = new ArrayList<RoomFloorItem>(1);
		items.add(item);
		// Both tests compare against the previous topItem. Height rises only for a strictly higher
		// item. An item at equal or greater z also regenerates the tile and may become topItem,
		// and its effect applies only if the tile is still OPEN afterwards.
		if(topItem == null || item.z > topItem.z)
			height = item.z;
		if(topItem == null || item.z >= topItem.z) {
			item.onGenerateMapTile(this);
			if(item.definition.effectId > 0 && is(OPEN))
				effectId = item.definition.effectId;
		}
	}
	public float getTopHeight() {
		if(topItem != null)
			return topItem.z + topItem.definition.height;
		return height;
	}
	public void stepOn(RoomAvatar avatar) {
		avatar.x = x;
		avatar.y = y;
		avatars++;
		hasAvatar = true;
		// The item hook runs before z is set, but after x and y already point at this tile.
		if(topItem != null)
			topItem.onAvatarStepOn(avatar);
		avatar.z = height;
		if(avatar instanceof RoomHuman) {
			RoomHuman human = (RoomHuman) avatar;
			human.setEffect(RoomHuman.EFFECT_ROOM, effectId);
		}
	}
	public void stepOff(RoomAvatar avatar) {
		stepOff(avatar, true);
	}
	public void stepOff(RoomAvatar avatar, boolean clearStatuses) {
		if(clearStatuses) {
			avatar.removeNonMoveStatuses();
		}
		avatars--;
		// Other avatars may still stand here (walkthrough), so the flag follows the count.
		hasAvatar = avatars > 0;
		hasPendingAvatar = false;
		if(topItem != null)
			topItem.onAvatarStepOff(avatar);
	}
	public boolean hasAvatar() {
		if(hasAvatar || hasPendingAvatar)
			return true;
		return false;
	}
	public List<RoomFloorItem> getItems() {
		if(items != null)
			return items;
		return Collections.emptyList();
	}
	/**
	 * This overloads equals(Object) instead of overriding it, so collections still compare tiles
	 * by identity.
	 */
	public boolean equals(RoomTile tile) {
		if(tile == null || tile.x != x || tile.y != y)
			return false;
		return true;
	}
	@Override
	public String toString() {
		return new StringBuilder("[").append(x).append(",").append(y).append("]").toString();
	}
	public static boolean touching(RoomTile t1, RoomTile t2) {
		if(Math.abs(t1.x - t2.x) <= 1 && Math.abs(t1.y - t2.y) <= 1) {
			return true;
		}
		return false;
	}
	
	public interface TileObject {
		public RoomTile getTile();
	}
}
