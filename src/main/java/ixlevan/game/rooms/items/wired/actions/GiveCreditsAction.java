/*
 * Adds the integer in the action's text to the triggering user's credits, saves the currencies and
 * sends the user the new credit balance.
 */
package ixlevan.game.rooms.items.wired.actions;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.util.StringUtil;

public class GiveCreditsAction extends WiredAction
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
		
		user.getInfo().credits += amount;
		// A negative amount takes credits away, and the result is clamped at zero: 5 credits plus
		// -8 gives 0.
		if (user.getInfo().credits < 0) user.getInfo().credits = 0;
		
		user.getInfo().saveCurrencies();
		user.getSession().sendCreditBalance();
	}
}
