package ixlevan.game.rooms.items.wired.triggers;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.wired.WiredTrigger;
import ixlevan.game.sessions.Session;

/**
 * Fires when a user says the trigger's text (case is ignored).
 */
public class UserSaysPhraseTrigger extends WiredTrigger
{
	@Override
	public int getInterface()
	{
		return 0;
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
	 * Runs every trigger of this kind in the session's room whose text is the message. Returns true
	 * when one matched; the chat handlers then neither show nor log the message.
	 */
	public static boolean matchAndExecutesTrigger(Session session, String message)
	{
		RoomUser user = session.getRoomUser();
		boolean matched = false;

		for (WiredTrigger trigger : session.getRoom().getTriggers())
		{
			if (trigger instanceof UserSaysPhraseTrigger)
			{
				String phrase = trigger.getText();

				if (phrase != null && !phrase.isEmpty() && phrase.equalsIgnoreCase(message.trim()))
				{
					trigger.execute(user);
					matched = true;
				}
			}
		}

		return matched;
	}
}
