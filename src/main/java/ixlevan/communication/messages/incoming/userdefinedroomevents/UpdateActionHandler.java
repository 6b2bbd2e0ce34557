/*
 * Saves the settings a room owner edits on a wired action or text-value condition. The request
 * must be read strictly in this order: item id, parameter count and values, text, selected-item
 * count and ids, delay, selection type. The text passes through the word filter, and saveSettings
 * persists everything last, after all fields are applied.
 */
package ixlevan.communication.messages.incoming.userdefinedroomevents;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.game.rooms.items.wired.WiredItem;
import ixlevan.game.rooms.items.wired.conditions.TextValueCondition;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.WordFilter;
import ixlevan.net.protocol.ClientMessage;

public class UpdateActionHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
		if(!session.inRoom() || !session.getRoomUser().hasRoomOwner)
			return;
		
		WiredItem wired = (WiredItem)session.getRoom().getItem(request.readInt());
		if (wired == null || !(wired instanceof WiredAction || wired instanceof TextValueCondition))
			return;
		
		int parameters = request.readInt();
		for (int param = 0; param < parameters; param++)
			wired.setParam(param, request.readInt());

		wired.setText(WordFilter.getInstance().filter(request.readStr()));
		
		// Clearing first makes the new list replace the old one; a count of zero leaves the item
		// with no selection.
		wired.clearSelectedItems();
		int selected = request.readInt();
		for (int x = 0; x < selected; x++)
			wired.selectItem(request.readInt());

		// Only actions have a delay; others still consume the field
		if(wired instanceof WiredAction)
			((WiredAction)wired).setDelay(request.readInt());
		else
			request.readInt();
		
		wired.setSelectionType(request.readInt());
		
		wired.saveSettings();
	}
}
