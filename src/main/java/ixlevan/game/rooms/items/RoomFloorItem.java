/*
 * Base for items placed on the floor at x, y and z with a rotation, linking each item to the room
 * map and to wired triggers. While the map is built, onGenerateMapTile lets the item set each
 * covered tile's state, height, topItem and redirect. Avatars stepping on or off reach
 * onAvatarStepOn and onAvatarStepOff through the tile's topItem. Those hooks, like onStateChange,
 * run the room's matching wired triggers for users. update writes the item's placement and state
 * to the items table.
 */
package ixlevan.game.rooms.items;

import ixlevan.Instance;
import ixlevan.communication.messages.outgoing.room.engine.ObjectDataUpdateMessageComposer;
import ixlevan.game.pets.RoomPet;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.geometry.Direction;
import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.floor.ElevatableItem;
import ixlevan.game.rooms.items.wired.WiredTrigger;
import ixlevan.game.rooms.items.wired.triggers.UserStepsOffItemTrigger;
import ixlevan.game.rooms.items.wired.triggers.UserStepsOnItemTrigger;
import ixlevan.game.rooms.items.wired.triggers.UserTogglesItemTrigger;
import ixlevan.storage.SQLHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class RoomFloorItem
	extends RoomItem
	implements RoomTile.TileObject
{	
	public int x;
	public int y;
	public float z;
	public byte rotation;
	private List<WiredTrigger> triggers;
	
	@Override
	public void update() {
		Room room = getRoom().getInfo();
		Instance.get().getDb().execute(new StringBuilder("UPDATE items SET owner_id=").append(room.ownerId).append(",room_id=").append(room.id).append(",x=").append(x).append(",y=").append(y).append(",z=").append(z).append(",rotation=").append(rotation).append(",state='").append(SQLHelper.escape(state)).append("',data='").append(SQLHelper.escape(data)).append("' WHERE id=").append(id).toString());
	}
	
	@Override
	public final void refreshState(boolean isTemporarily) {
		// Temporary states, and items that require it, are broadcast at once. Other changes go to
		// the room's refreshItemState.
		if(isTemporarily || requiresInstantRefresh()) {
			getRoom().broadcast(ObjectDataUpdateMessageComposer.compose(this));
		} else {
			getRoom().refreshItemState(this);
		}
	}
	
	public boolean requiresInstantRefresh() {
		return false;
	}
	
	public float getTopHeight() {
		return z + definition.height;
	}
	
	@Override
	public RoomTile getTile() {
		return getRoom().getMap().getTile(x, y);
	}
	
	public List<RoomTile> getTiles() {
		return getRoom().getMap().getAffectedTiles(x, y, definition.length, definition.width, rotation);
	}
	
	public RoomTile getTileInFront() {
		int x = this.x;
		int y = this.y;
		// Rotations 0, 2, 4 and 6 shift by one tile. Any other rotation leaves x and y unchanged
		// and returns the item's own tile. At (4,4) with rotation 2 the front is (5,4).
		if(rotation == 0)
			y--;
		else if(rotation == 2)
			x++;
		else if(rotation == 4)
			y++;
		else if(rotation == 6)
			x--;
		return getRoom().getMap().getTile(x, y);
	}
	
	public RoomTile getTileBehind() {
		int x = this.x;
		int y = this.y;
		// This uses the opposite offsets to getTileInFront, so rotation 2 at (4,4) gives (3,4).
		if(rotation == 0)
			y++;
		else if(rotation == 2)
			x--;
		else if(rotation == 4)
			y--;
		else if(rotation == 6)
			x++;
		return getRoom().getMap().getTile(x, y);
	}
	
	public void onGenerateMapTile(RoomTile tile) {
		if(is('O')) {
			// Closed tiles are left alone. Any other tile becomes OPEN at this item's top height.
			if(!tile.is(RoomTile.CLOSED)) {
				tile.state = RoomTile.OPEN;
				tile.topItem = this;
				tile.height = getTopHeight();
			}
		} else if(is('C')) {
			// CLOSED together with LASTSTEP lets a path end here but not pass through.
			tile.state = RoomTile.CLOSED | RoomTile.LASTSTEP;
			tile.topItem = this;
			tile.effectId = 0;
		} else if(is('B')) {
			tile.state = RoomTile.CLOSED | RoomTile.LASTSTEP;
			tile.topItem = this;
			// For rotation 0 or 4 the redirect keeps the tile's x and takes the item's y.
			// Otherwise it keeps the tile's y and takes the item's x. A tile at (3,4) under an
			// item at (2,2) with rotation 0 redirects to (3,2).
			if(rotation == 0 || rotation == 4) {
				tile.redirect = getRoom().getMap().getTile(tile.x, y);
			} else {
				tile.redirect = getRoom().getMap().getTile(x, tile.y);
			}
			tile.effectId = 0;
		} else {
			tile.topItem = this;
			// Tiles already marked LASTSTEP keep their state and height. Other tiles become closed
			// at this item's top height.
			if(!tile.is(RoomTile.LASTSTEP)) {
				tile.height = getTopHeight();
				tile.state = RoomTile.CLOSED;
			}
		}
	}
	
	public void onAvatarStepOn(RoomAvatar avatar) {
		if(is('C')) {
			avatar.headDirection = avatar.bodyDirection = Direction.get(rotation);
			// Elevatable items use their full top height and others use the definition height.
			// Pets get half, so a height of 1.0 gives "0.5".
			float height = this instanceof ElevatableItem ? getTopHeight() : definition.height;
			if(avatar instanceof RoomPet)
				height /= 2.0f;
			avatar.addStatus("sit", Float.toString(height));
		} else if(is('B')) {
			avatar.headDirection = avatar.bodyDirection = Direction.get(rotation);
			avatar.addStatus("lay", definition.height + " null");
		}
		if(avatar instanceof RoomUser) {
			executeTriggers((RoomUser) avatar, UserStepsOnItemTrigger.class);
		}
	}
	
	public void onAvatarStepOff(RoomAvatar avatar) {
		if(avatar instanceof RoomUser) {
			executeTriggers((RoomUser) avatar, UserStepsOffItemTrigger.class);
		}
	}
	
	@Override
	public void onStateChange(RoomUser user) {
		if(user != null)
			executeTriggers(user, UserTogglesItemTrigger.class);
	}
	
	public void addTrigger(WiredTrigger trigger) {
		if(triggers == null)
			triggers = new ArrayList<WiredTrigger>(1);
		triggers.add(trigger);
	}
	
	public void removeTrigger(WiredTrigger trigger) {
		if(triggers != null)
			triggers.remove(trigger);
	}
	
	public void executeTriggers(RoomUser user, Class<? extends WiredTrigger> type) {
		// Read from the room's list, so an item picked up and placed again keeps its triggers
		for(WiredTrigger trigger : getRoom().getTriggers()) {
			// The class must match exactly, so subclasses of the requested trigger type are not
			// run.
			if(trigger.getClass() == type && trigger.isSelected(id))
				trigger.execute(user);
		}
	}
}
