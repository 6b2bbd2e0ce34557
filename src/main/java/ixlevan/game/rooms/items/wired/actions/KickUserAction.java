package ixlevan.game.rooms.items.wired.actions;

import ixlevan.core.Locale;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.wired.WiredAction;

/**
 * Kicks the triggering user out of the room, giving a reason built from the action's text.
 */
public class KickUserAction extends WiredAction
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
		// A user with hasRoomOwner set, or without the wired_kickable right, is never kicked.
		if (!user.hasRoomOwner && user.getInfo().hasRight("wired_kickable"))
		{
			String reason = Locale._I("Kicked by wired.actions.KickUserAction: %s", getText());
			user.getSession().kickFromRoom(reason);
		}
	}
}
