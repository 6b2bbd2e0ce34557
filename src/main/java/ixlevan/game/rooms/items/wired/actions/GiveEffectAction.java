/*
 * Makes the triggering user wear the effect whose id is in the action's text. If the user does not
 * own that effect yet, it is first granted and enabled.
 */
package ixlevan.game.rooms.items.wired.actions;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.game.users.effects.EffectInventory;
import ixlevan.util.StringUtil;

public class GiveEffectAction extends WiredAction
{
	/**
	 * Duration passed to addEffect when the effect is newly granted. An effect the user already
	 * owns is not added again.
	 */
	private static final int EFFECT_DURATION = 86400;
	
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
		int effectId = StringUtil.parseInt(getText());
		// Ids of zero or below end the action without touching the inventory.
		if (effectId <= 0) return;
		
		EffectInventory inventory = user.getSession().getEffectInventory();
		if (!inventory.hasEffect(effectId))
		{
			inventory.addEffect(effectId, EFFECT_DURATION);
			inventory.enableEffect(effectId);
		}
		
		inventory.selectEffect(effectId);
	}
}
