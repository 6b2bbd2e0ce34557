package ixlevan.game.rooms.items.wired.addons;

import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.game.rooms.items.wired.WiredAddon;

import java.util.ArrayList;
import java.util.List;

/**
 * The trigger runs one action a firing, none twice until all have run (WiredTrigger.execute).
 */
public class UnusedActionAddon extends WiredAddon
{
	/**
	 * Actions not run yet in this round; WiredTrigger refills it when it is empty.
	 */
	public List<WiredAction> usable = new ArrayList<WiredAction> ();
}
