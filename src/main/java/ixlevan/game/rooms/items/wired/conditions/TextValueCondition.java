package ixlevan.game.rooms.items.wired.conditions;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.wired.WiredCondition;

/**
 * Text condition: holds when the user's name is the text (case is ignored), or when there is no
 * text. Its settings also come through the action packet (UpdateActionHandler).
 */
public class TextValueCondition extends WiredCondition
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
	public boolean evaluate(RoomUser user)
	{
		String text = this.getText();

		if (text == null || text.isEmpty())
		{
			return true;
		}

		return user != null && text.equalsIgnoreCase(user.getInfo().username);
	}
}
