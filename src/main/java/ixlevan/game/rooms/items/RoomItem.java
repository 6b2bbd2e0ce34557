/*
 * Adds room membership, state changes and a pulse-driven timeout to Item. setRoom fires onRoomAdd
 * or onRoomRemove. setState stores and refreshes the state, while setTempState only shows it to
 * clients. pulse counts down a timer and then calls onTimeout.
 */
package ixlevan.game.rooms.items;

import ixlevan.game.items.InventoryItem;
import ixlevan.game.items.Item;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;

public abstract class RoomItem extends Item {
	private RoomInstance room;
	private int pulseTimer;
	
	public final RoomInstance getRoom() {
		return room;
	}
	
	public final void setRoom(RoomInstance newRoom) {
		// Passing null when no room is set does nothing. A new room is assigned before onRoomAdd
		// runs, and removal calls onRoomRemove with the old room before clearing it. Moving
		// straight from one room to another calls only onRoomAdd.
		if(room != null || newRoom != null) {
			if(newRoom != null) {
				room = newRoom;
				onRoomAdd(newRoom);
			} else {
				onRoomRemove(room);
				room = null;
			}
		}
	}
	
	public final void clearRoom() {
		setRoom(null);
	}
	
	protected void onRoomAdd(RoomInstance room) {
		
	}
	
	protected void onRoomRemove(RoomInstance room) {
		
	}
	
	public final void setState(int state) {
		setState(Integer.toString(state));
	}
	
	public final void setState(String state) {
		this.state = state;
		refreshState(false);
		requireDbUpdate();
	}
	
	public final void setTempState(int state) {
		setTempState(Integer.toString(state));
	}
	
	public final void setTempState(String state) {
		// The temporary value is broadcast and the previous state is then restored, so neither the
		// stored state nor the database changes.
		String backup = this.state;
		this.state = state;
		refreshState(true);
		this.state = backup;
	}
	
	public abstract void refreshState(boolean isTemporarily);
	
	public void toggle(RoomUser user, int instruction) {
		String previousState = state;
		onToggle(user, instruction);
		// onStateChange runs only if onToggle left a non-null state that differs from before.
		if(state != null && !state.equals(previousState)) {
			onStateChange(user);
		}
	}
	
	protected boolean onToggle(RoomUser user, int instruction) {
		return false;
	}

	public void onStateChange(RoomUser user) {
		
	}
	
	public boolean requiresPulse() {
		return hasTimeout();
	}
	
	protected final boolean hasTimeout() {
		if(pulseTimer > 0)
			return true;
		return false;
	}
	
	protected final void setTimeout(int pulses) {
		pulseTimer = pulses;
	}
	
	protected final void clearTimeout() {
		pulseTimer = 0;
	}
	
	public final void pulse() {
		onPulse();
		// A timer of 2 calls onTimeout on the second pulse. onTimeout also runs on any pulse where
		// the timer is already 0.
		if(pulseTimer > 0) {
			pulseTimer--;
		}
		if(pulseTimer == 0) {
			clearTimeout();
			onTimeout();
		}
	}
	
	protected void onPulse() {
		
	}
	
	protected void onTimeout() {
		
	}
	
	public abstract void update();
	
	public InventoryItem toInventoryItem() {
		InventoryItem item = new InventoryItem();
		item.id = id;
		item.definition = definition;
		item.state = state;
		item.data = data;
		return item;
	};
}
