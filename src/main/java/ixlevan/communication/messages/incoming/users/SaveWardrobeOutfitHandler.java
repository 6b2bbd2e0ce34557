/*
 * Stores an outfit the client sends for the session's user, reading slot, figure and gender in
 * that order; nothing is sent back.
 */
package ixlevan.communication.messages.incoming.users;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class SaveWardrobeOutfitHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
		int slot = request.readInt();
		String figure = request.readStr();
		// Only an exact "F" gives 'F'; any other string becomes 'M'.
		char gender = request.readStr().equals("F") ? 'F' : 'M';

		// An outfit already in the slot is replaced.
		Instance.get().getGameMgr().getUserMgr().modifyWardrobeForUser(session.getUser().id, slot, figure, gender);
	}
}
