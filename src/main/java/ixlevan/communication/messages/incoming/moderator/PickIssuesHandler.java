/*
 * Lets a moderator claim an open ticket. The picker's id and username are recorded, the status
 * moves to picked, and the change is saved and broadcast. The close and release handlers only act
 * on tickets in this picked state, held by the same moderator.
 */
package ixlevan.communication.messages.incoming.moderator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.moderation.ModerationCenter;
import ixlevan.game.moderation.ModerationTicket;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class PickIssuesHandler implements RequestHandler {

	@Override
	public void handle(Session client, ClientMessage msg) {
		if (!client.getUser().hasRight("fuse_mod")) {
			return;
		}
		
		@SuppressWarnings("unused")
		int unknown = msg.readInt();
		
		// Find the ticket to pick.
		int ticketId = msg.readInt();
		ModerationCenter ctr = Instance.get().getGameMgr().getModerationCenter();
		ModerationTicket ticket = ctr.getTicket(ticketId);
		
		// Only open tickets can be picked, so a ticket already picked by another moderator is left
		// unchanged.
		if (ticket == null || ticket.status != ModerationTicket.STATUS_OPEN) {
			return;
		}
		
		// Update the ticket.
		ticket.pickerId = client.getUser().id;
		ticket.pickerUsername = client.getUser().username;
		ticket.status = ModerationTicket.STATUS_PICKED;
		ticket.saveStatus(); 
		
		ctr.broadcastTicket(ticket);
	}

}
