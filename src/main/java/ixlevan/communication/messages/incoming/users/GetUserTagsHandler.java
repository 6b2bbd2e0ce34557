/*
 * Sends the tags of another user in the requester's current room. Requests from outside a room end
 * before the id is read, and a user id not found in the room produces no reply.
 */
package ixlevan.communication.messages.incoming.users;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.users.UserTagsMessageComposer;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetUserTagsHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
		if(!session.inRoom())
			return;
		
		int userId = request.readInt();
		
		RoomUser user = session.getRoom().getUserByUserId(userId);
		if(user != null)
			session.send(UserTagsMessageComposer.compose(user));
	}
}
