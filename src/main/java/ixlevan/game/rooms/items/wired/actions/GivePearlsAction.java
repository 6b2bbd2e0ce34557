/*
 * Adds the integer in the action's text to the triggering user's pearls, saves the currencies and
 * sends the user the new pearl balance.
 */
package ixlevan.game.rooms.items.wired.actions;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.util.StringUtil;

public class GivePearlsAction extends WiredAction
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
		int amount = StringUtil.parseInt(getText());
		if (amount == 0) return;
		
		user.getInfo().pearls += amount;
		// The sum is clamped at zero, so 3 pearls plus -10 gives 0.
		if (user.getInfo().pearls < 0) user.getInfo().pearls = 0;
		
		user.getInfo().saveCurrencies();
		user.getSession().sendPearlBalance();
	}
}
