/*
 * Lets the requester give respect to a user in the same room, but only while their respectPoints
 * count is above zero. The receiver id is read before these checks, and receivers not found in the
 * room are skipped.
 */
package ixlevan.communication.messages.incoming.users;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class RespectUserHandler implements RequestHandler
{
	@Override
	public void handle(Session session, ClientMessage request)
	{
		int receiverId = request.readInt();
		if(!session.inRoom() || session.getUser().respectPoints <= 0)
			return;
		
		RoomUser receiver = session.getRoom().getUserByUserId(receiverId);
		if(receiver != null)
			receiver.receiveRespectFrom(session.getRoomUser());
	}
}
