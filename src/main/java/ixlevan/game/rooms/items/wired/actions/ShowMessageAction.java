package ixlevan.game.rooms.items.wired.actions;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.wired.WiredAction;

/**
 * Whispers the action's text as a notification to the triggering user.
 */
public class ShowMessageAction extends WiredAction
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
		// Empty text sends nothing.
		if (!getText().isEmpty())
		{
			user.getSession().sendWhisperNotif(getText());
		}
	}
}
