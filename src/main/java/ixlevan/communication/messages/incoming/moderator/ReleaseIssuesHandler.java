/*
 * Returns a batch of tickets to the open state, undoing a pick. For each id, a ticket picked by
 * this moderator has its picker cleared, is reopened, saved and broadcast.
 */
package ixlevan.communication.messages.incoming.moderator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.moderation.ModerationCenter;
import ixlevan.game.moderation.ModerationTicket;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class ReleaseIssuesHandler implements RequestHandler {

	@Override
	public void handle(Session client, ClientMessage msg) {
		if (!client.getUser().hasRight("fuse_mod")) {
			return;
		}
		
		ModerationCenter ctr = Instance.get().getGameMgr().getModerationCenter();
		
		// The count sets how many ticket ids follow; a count of 0 or below reads none. Tickets
		// that are not picked, or are picked by someone else, are skipped without stopping the
		// loop.
		int amount = msg.readInt();
		for (int x = 0; x < amount; x++) {
			
			int ticketId = msg.readInt();
			ModerationTicket ticket = ctr.getTicket(ticketId);
			
			if (ticket == null || ticket.status != ModerationTicket.STATUS_PICKED || ticket.pickerId != client.getUser().id) {
				continue;
			}
			
			ticket.pickerId = 0;
			ticket.pickerUsername = null;
			ticket.status = ModerationTicket.STATUS_OPEN;
			ticket.saveStatus();
			
			ctr.broadcastTicket(ticket);
		}
	}

}
