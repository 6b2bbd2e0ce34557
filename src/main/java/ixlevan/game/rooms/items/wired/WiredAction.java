/*
 * Abstract base for wired actions, with an optional delay that is persisted in the item's JSON
 * settings under "del". WiredTrigger calls execute(user) directly when the delay is 0. Otherwise
 * it calls execute(user, delay), which stores the user and starts a timeout, and onTimeout later
 * runs the action. getIncompatibleTriggers lists stacked triggers that cannot supply the user this
 * action needs.
 */
package ixlevan.game.rooms.items.wired;

import ixlevan.communication.messages.outgoing.userdefinedroomevents.WiredFurniActionMessageComposer;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.net.protocol.ServerMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class WiredAction extends WiredItem
{
	private int delay;
	/**
	 * Holds the user for a pending delayed run. Only one is kept, so a second delayed call before
	 * the timeout overwrites it.
	 */
	private RoomUser user;
	
	public abstract void execute(RoomUser user);
	
	protected abstract boolean requiresUser();

	@Override
	public void onRoomRemove(RoomInstance room)
	{
		super.onRoomRemove(room);
		this.user = null;
	}

	@Override
	protected void onWrap(JSONObject data) throws Exception
	{
		super.onWrap(data);
		
		// A zero delay writes no key. onUnwrap's optInt reads a missing key back as 0, so the two
		// agree.
		if (this.delay > 0)
		{
			data.put("del", this.delay);
		}
	}
	
	@Override
	protected void onUnwrap(JSONObject data) throws Exception
	{
		super.onUnwrap(data);

		this.delay = data.optInt("del");
	}
	
	protected void execute(RoomUser user, int delay)
	{
		this.user = user;
		this.setTimeout(delay);
	}

	public int getDelay()
	{
		return this.delay;
	}
	
	public void setDelay(int delay)
	{
		this.delay = delay;
	}

	@Override
	protected void onTimeout()
	{
		// An action that needs a user is skipped if that user has been invalidated during the
		// delay. An action that needs none always runs.
		if (!this.requiresUser() || (this.user != null && !this.user.invalidated()))
		{
			this.flash();
			this.execute(this.user);
		}

		// Cleared on every timeout, whether or not the action ran, so no user is carried into a
		// later run.
		this.user = null;
	}
	
	/**
	 * Returns an empty list when this action needs no user. Otherwise it lists every trigger on
	 * the same tile whose suppliesUser is false.
	 */
	public List<WiredTrigger> getIncompatibleTriggers()
	{
		List<WiredTrigger> incompatible = new ArrayList<WiredTrigger> (0);

		if (this.requiresUser())
		{
			for (RoomFloorItem item : this.getStackedItems())
			{
				if (item instanceof WiredTrigger)
				{
					WiredTrigger trigger = (WiredTrigger) item;

					if (!trigger.suppliesUser())
					{
						incompatible.add(trigger);
					}
				}
			}
		}

		return incompatible;
	}
	
	@Override
	public ServerMessage getDialog()
	{
		return WiredFurniActionMessageComposer.compose(this);
	}
}
