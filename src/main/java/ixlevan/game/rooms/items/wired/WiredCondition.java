/*
 * Abstract wired condition: subclasses decide in evaluate whether a user passes, and its settings
 * dialog is built by the condition composer.
 */
package ixlevan.game.rooms.items.wired;

import ixlevan.communication.messages.outgoing.userdefinedroomevents.WiredFurniConditionMessageComposer;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.net.protocol.ServerMessage;

public abstract class WiredCondition extends WiredItem
{
	public abstract boolean evaluate(RoomUser user);

	@Override
	public ServerMessage getDialog()
	{
		return WiredFurniConditionMessageComposer.compose(this);
	}
}
