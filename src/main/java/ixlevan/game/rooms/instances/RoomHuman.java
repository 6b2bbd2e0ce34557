/*
 * Adds human actions to the base avatar: waving, dancing, carrying an item, effects, sleep and a
 * timed warp. Each visible change is broadcast to the room as soon as it happens. pulse counts
 * down the carry timer and steps the warp through its phases. unidle also wakes the avatar, so any
 * action that calls unidle ends sleep.
 */
package ixlevan.game.rooms.instances;

import ixlevan.communication.messages.outgoing.room.action.AvatarEffectMessageComposer;
import ixlevan.communication.messages.outgoing.room.action.CarryObjectMessageComposer;
import ixlevan.communication.messages.outgoing.room.action.DanceMessageComposer;
import ixlevan.communication.messages.outgoing.room.action.SleepMessageComposer;
import ixlevan.communication.messages.outgoing.room.action.WaveMessageComposer;

public abstract class RoomHuman extends RoomAvatar
{
	public boolean isAsleep;
	
	public int danceId;
	public int carryItemId;
	/**
	 * Pulses left before the carried item is dropped; set to 240 for each new carry.
	 */
	public int carryItemTimer;
	
	/**
	 * A room effect, such as one from a tile, overrides the avatar's own effect in
	 * getCurrentEffect.
	 */
	private int roomEffectId;
	protected int ownEffectId;
	
	/**
	 * Warp countdown: 4 starts the sequence, and 0 means no warp is running.
	 */
	private int warpPhase = 0;
	private RoomTile warpDestination;
	
	public void wave()
	{
		unidle();
		getRoom().broadcast(WaveMessageComposer.compose(this));
	}
	
	public void dance(int danceId)
	{
		unidle();
		
		// Dancing drops any carried item.
		stopCarryItem();
		
		this.danceId = danceId;
		
		// inform room
		getRoom().broadcast(DanceMessageComposer.compose(this));		
	}
	
	public boolean isCarryingItem()
	{
		if (carryItemId > 0 && carryItemTimer > 0)
			return true;
		return false;
	}
	
	public void carryItem(int itemId)
	{
		carryItemId = itemId;
		
		// An id of 0 or less means nothing is carried; the room is told in both cases.
		if (itemId > 0)
			carryItemTimer = 240;
		else
			carryItemTimer = 0;		
		
		getRoom().broadcast(CarryObjectMessageComposer.compose(this));
	}
	
	public void stopCarryItem()
	{
		carryItem(0);
	}
	
	public void setEffect(int effectId, boolean isOwn)
	{
		if (isOwn)
			ownEffectId = effectId;
		else
			roomEffectId = effectId;
		
		getRoom().broadcast(AvatarEffectMessageComposer.compose(this, getCurrentEffect()));
	}
	
	public int getCurrentEffect()
	{
		if (roomEffectId > 0)
			return roomEffectId;
		return ownEffectId;
	}
	
	public void setAsleep(boolean isAsleep)
	{
		// Broadcasting only on change keeps the frequent unidle calls from sending sleep messages.
		if (this.isAsleep != isAsleep) {
			this.isAsleep = isAsleep;
			
			getRoom().broadcast(SleepMessageComposer.compose(this));
		}
	}
	
	public void warp(RoomTile dest)
	{
		warpPhase = 4;
		warpDestination = dest;
	}
	
	@Override
	public void pulse()
	{
		super.pulse();
		
		if (carryItemId > 0)
		{
			carryItemTimer--;
			
			if (carryItemTimer <= 0)
				stopCarryItem();
		}
		
		// Over four pulses: phase 4 shows effect 4, 3 moves to the destination with a deferred
		// status update, 2 clears the room effect and 1 only counts down. Calling warp during the
		// sequence restarts it at phase 4.
		if (warpPhase > 0)
		{
			if (warpPhase == 4)
			{
				setEffect(4, false); //teleport sfx
			}
			else if (warpPhase == 3)
			{
				setTile(warpDestination, false);
				warpDestination = null;
			}
			else if (warpPhase == 2)
			{
				setEffect(0, false);
			}
			
			warpPhase--;
		}
	}
	
	@Override
	public void unidle()
	{
		super.unidle();
		
		setAsleep(false);
	}
}
