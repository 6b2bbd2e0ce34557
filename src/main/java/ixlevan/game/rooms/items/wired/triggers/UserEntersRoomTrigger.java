package ixlevan.game.rooms.items.wired.triggers;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.wired.WiredTrigger;
import ixlevan.game.sessions.Session;

/**
 * Fires when a user enters the room. A text names the one user it fires for; no text means anyone.
 */
public class UserEntersRoomTrigger extends WiredTrigger
{
	@Override
	public int getInterface()
	{
		return 6;
	}

	@Override
	protected int getAmountOfParams()
	{
		return 0;
	}

	@Override
	protected boolean suppliesUser()
	{
		return true;
	}

	/**
	 * Runs the entering room's triggers of this kind for the session's room user (Session.goToRoom).
	 */
	public static void executeTriggers(Session session)
	{
		RoomUser user = session.getRoomUser();

		for (WiredTrigger trigger : session.getRoom().getTriggers())
		{
			if (trigger instanceof UserEntersRoomTrigger)
			{
				String name = trigger.getText();

				if (name == null || name.isEmpty() || name.equalsIgnoreCase(user.getInfo().username))
				{
					trigger.execute(user);
				}
			}
		}
	}
}
