/*
 * Lets a user withdraw their unpicked help ticket by marking it deleted, saving that status and
 * broadcasting the change. The deleted confirmation is sent even when the user had no such ticket.
 */
package ixlevan.communication.messages.incoming.help;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.help.CallForHelpPendingCallsDeletedMessageComposer;
import ixlevan.game.moderation.ModerationCenter;
import ixlevan.game.moderation.ModerationTicket;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class DeletePendingCallsForHelpHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage req) {
        ModerationCenter ctr = Instance.get().getGameMgr().getModerationCenter();
        ModerationTicket ticket = ctr.getUnpickedTicketForUser(s.getUser().id);
        if(ticket != null){
            // The status is set before saveStatus and broadcastTicket are called, so both of them
            // see the deleted state.
            ticket.status = ModerationTicket.STATUS_DELETED;
            ticket.saveStatus();
            ctr.broadcastTicket(ticket);
        }

        s.send( CallForHelpPendingCallsDeletedMessageComposer.compose() );
    }
}
