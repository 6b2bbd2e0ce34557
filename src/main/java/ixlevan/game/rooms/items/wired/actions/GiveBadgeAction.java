/*
 * Gives the triggering user the badge named in the action's text, equips it in a free slot and
 * refreshes the user's badge inventory.
 */
package ixlevan.game.rooms.items.wired.actions;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.game.users.badges.BadgeInventory;

public class GiveBadgeAction extends WiredAction
{
	@Override
	public int getInterface()
	{
		return 7;
	}

	@Override
	protected int getAmountOfParams()
	{
		return 0;
	}

	@Override
	public boolean requiresUser()
	{
		return true;
	}
	
	@Override
	public void execute(RoomUser user)
	{
		String badge = getText();
		// An empty text names no badge, so nothing changes.
		if (badge.isEmpty()) return;
		
		BadgeInventory inventory = user.getSession().getBadgeInventory();
		if (!inventory.hasBadge(badge, true)) inventory.add(badge);
		
		inventory.equipInFreeSlot(badge);
		inventory.refresh();
	}
}
