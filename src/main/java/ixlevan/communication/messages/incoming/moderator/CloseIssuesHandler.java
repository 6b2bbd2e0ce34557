/*
 * Handles a moderator closing a ticket they picked. A result code from the message sets the
 * ticket's status. The change is saved and broadcast, and the ticket's reporter is notified if
 * they have a session.
 */
package ixlevan.communication.messages.incoming.moderator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.help.IssueCloseNotificationMessageComposer;
import ixlevan.game.moderation.ModerationCenter;
import ixlevan.game.moderation.ModerationTicket;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class CloseIssuesHandler implements RequestHandler {

	@Override
	public void handle(Session client, ClientMessage msg) {
		if (!client.getUser().hasRight("fuse_mod")) {
			return;
		}
		
		ModerationCenter ctr = Instance.get().getGameMgr().getModerationCenter();
		
		// Result code: 1 marks the ticket invalid, 2 marks it abusive and any other value resolves
		// it. The next int is read and discarded so that the ticket id is read from the right
		// position.
		int result = msg.readInt();
		msg.readInt();
		
		int ticketId = msg.readInt();
		ModerationTicket ticket = ctr.getTicket(ticketId);
		
		// Only the moderator recorded as picker can close a ticket, and only while it is still in
		// the picked state.
		if (ticket == null || ticket.status != ModerationTicket.STATUS_PICKED || ticket.pickerId != client.getUser().id) {
			return;
		}
		if (result == 1) {
			ticket.status = ModerationTicket.STATUS_INVALID;
		} else if (result == 2) {
			ticket.status = ModerationTicket.STATUS_ABUSIVE;
		} else {
			ticket.status = ModerationTicket.STATUS_RESOLVED;
			// Any other code is sent as 0, so the notification carries only 0, 1 or 2; for
			// example, a result of 7 resolves the ticket and sends 0.
			result = 0;
		}
		
		ticket.saveStatus();
		ctr.broadcastTicket(ticket);
		
		Session caller = Instance.get().getGameMgr().getSessionMgr().getSessionByUserId(ticket.userId);
		if (caller != null) {
			caller.send(IssueCloseNotificationMessageComposer.compose(result));
		}
	}

}
