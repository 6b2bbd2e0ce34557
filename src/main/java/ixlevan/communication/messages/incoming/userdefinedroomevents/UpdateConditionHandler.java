/*
 * Saves the settings a room owner edits on a wired condition. Fields are read in this order: item
 * id, parameter count and values, text, selected-item ids and selection type. Unlike actions, no
 * delay field is read. Text is word-filtered, old selections are cleared before the new ids are
 * added, and saveSettings runs last.
 */
package ixlevan.communication.messages.incoming.userdefinedroomevents;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.items.wired.WiredCondition;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.WordFilter;
import ixlevan.net.protocol.ClientMessage;

public class UpdateConditionHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
		if(!session.inRoom() || !session.getRoomUser().hasRoomOwner)
			return;
		
		WiredCondition wired = (WiredCondition)session.getRoom().getItem(request.readInt());
		if (wired == null)
			return;
		
		int parameters = request.readInt();
		for (int param = 0; param < parameters; param++)
			wired.setParam(param, request.readInt());

		wired.setText(WordFilter.getInstance().filter(request.readStr()));
		
		wired.clearSelectedItems();
		int selected = request.readInt();
		for (int x = 0; x < selected; x++)
			wired.selectItem(request.readInt());
		
		wired.setSelectionType(request.readInt());
		
		wired.saveSettings();
	}
}
