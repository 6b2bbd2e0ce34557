/*
 * Abstract base for wired triggers. execute ignores repeat calls within 500 ms, then reads the
 * addons stacked on its tile, checks every stacked condition, and runs the stacked actions.
 * Depending on the addons, it runs every action, one random action, or one action from an unused
 * pool. Each executed action is flashed and either run at once or deferred through its delay.
 * suppliesUser tells whether this trigger passes a real user, which getIncompatibleActions checks
 * against the actions' needs.
 */
package ixlevan.game.rooms.items.wired;

import ixlevan.communication.messages.outgoing.userdefinedroomevents.WiredFurniTriggerMessageComposer;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.wired.addons.InvertTopConditionsAddon;
import ixlevan.game.rooms.items.wired.addons.RandomActionAddon;
import ixlevan.game.rooms.items.wired.addons.UnusedActionAddon;
import ixlevan.game.util.GameUtil;
import ixlevan.net.protocol.ServerMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class WiredTrigger extends WiredItem
{
	/**
	 * Time in milliseconds of the last accepted firing. It starts at 0, so the first call always
	 * passes.
	 */
	private long lastTime;
	
	protected abstract boolean suppliesUser();
	
	public final void execute(RoomUser user)
	{
		// For example, after firing at t=1000, a call at t=1400 is ignored and one at t=1500 runs.
		if (System.currentTimeMillis() - this.lastTime < 500)
		{
			return;
		}

		this.lastTime = System.currentTimeMillis();
		this.flash();
		
		boolean useRandomAction = false;
		UnusedActionAddon useUnusedAction = null;
		// 999.0 stands for no inversion. With several invert addons, the lowest one sets the
		// height.
		float invertConditionsHeightThreshold = 999.0f;

		List<RoomFloorItem> items = this.getStackedItems();
		for (RoomFloorItem item : items)
		{
			if (item instanceof WiredAddon)
			{
				if (item instanceof RandomActionAddon)
				{
					useRandomAction = true;
				}
				else if (item instanceof UnusedActionAddon)
				{
					// Only the first unused-action addon found in the stack is used.
					if (useUnusedAction == null)
					{
						useUnusedAction = (UnusedActionAddon) item;
					}
				}
				else if (item instanceof InvertTopConditionsAddon)
				{
					if (item.z < invertConditionsHeightThreshold)
					{
						invertConditionsHeightThreshold = item.z;
					}
				}
			}
		}

		for (RoomFloorItem item : items)
		{
			if (item instanceof WiredCondition)
			{
				boolean requiredResult = true;

				// A condition strictly above the lowest invert addon must evaluate false. With the
				// addon at z 1.0, a condition at 1.5 must fail and one at 0.5 or 1.0 must pass.
				if (item.z > invertConditionsHeightThreshold)
				{
					requiredResult = false;
				}

				WiredCondition condition = (WiredCondition) item;

				if (condition.evaluate(user) == requiredResult)
				{
					condition.flash();
				}
				else
				{
					// The first condition that does not give its required result stops the firing,
					// and no action runs.
					return;
				}
			}
		}
		
		// Actions picked up since the last firing leave the pool. It is refilled with every stacked
		// action once it is empty, so the pool restarts after it drains.
		if (useUnusedAction != null)
		{
			useUnusedAction.usable.retainAll(items);
		}

		if (useUnusedAction != null && useUnusedAction.usable.isEmpty())
		{
			for (RoomFloorItem item : items)
			{
				if (item instanceof WiredAction)
				{
					useUnusedAction.usable.add((WiredAction) item);
				}
			}
		}

		if (useRandomAction)
		{
			// This list is built even when the unused pool supplies the pick.
			List<WiredAction> actions = new ArrayList<WiredAction> (2);
			{
				for (RoomFloorItem item : items)
				{
					if (item instanceof WiredAction)
					{
						actions.add((WiredAction) item);
					}
				}
			}

			// Picks at random from all actions, or from the unused pool when the stack has that addon.
			this.executeAction (GameUtil.getRandomElement (useUnusedAction != null ? useUnusedAction.usable : actions), user, useUnusedAction);
		}
		else
		{
			if (useUnusedAction == null)
			{
				for (RoomFloorItem item : items)
				{
					if (item instanceof WiredAction)
					{
						this.executeAction ((WiredAction) item, user, useUnusedAction);
					}
				}
			}
			else
			{
				// Without the random addon, the unused addon still picks a single action at random
				// from its pool.
				this.executeAction (GameUtil.getRandomElement(useUnusedAction.usable), user, useUnusedAction);
			}
		}
	}
	
	/**
	 * Skips a null action, and an action that needs a user when none is given. The action leaves
	 * the unused pool only if it actually ran.
	 */
	private void executeAction (WiredAction action, RoomUser user, UnusedActionAddon useUnused)
	{
		if (action != null && (user != null || !action.requiresUser()))
		{
			action.flash();

			if (action.getDelay() == 0)
			{
				action.execute(user);
			}
			else
			{
				action.execute(user, action.getDelay());
			}
			
			if (useUnused != null)
			{
				useUnused.usable.remove(action);
			}
		}
	}

	/**
	 * The mirror of WiredAction.getIncompatibleTriggers: when this trigger supplies no user, it
	 * lists every stacked action that requires one.
	 */
	public List<WiredAction> getIncompatibleActions()
	{
		List<WiredAction> incompatible = new ArrayList<WiredAction> (0);

		if (!this.suppliesUser())
		{
			for (RoomFloorItem item : this.getStackedItems())
			{
				if (item instanceof WiredAction)
				{
					WiredAction action = (WiredAction) item;

					if (action.requiresUser())
					{
						incompatible.add(action);
					}
				}
			}
		}

		return incompatible;
	}
	
	@Override
	public ServerMessage getDialog()
	{
		return WiredFurniTriggerMessageComposer.compose(this);
	}
}
