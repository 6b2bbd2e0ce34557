/*
 * Adds the integer in the action's text to the triggering user's pixels, saves the currencies and
 * sends the user the new pixel balance.
 */
package ixlevan.game.rooms.items.wired.actions;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.util.StringUtil;

public class GivePixelsAction extends WiredAction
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
		
		user.getInfo().pixels += amount;
		// The sum is clamped at zero, so 4 pixels plus -9 gives 0.
		if (user.getInfo().pixels < 0) user.getInfo().pixels = 0;
		
		user.getInfo().saveCurrencies();
		user.getSession().sendPixelBalance();
	}
}
