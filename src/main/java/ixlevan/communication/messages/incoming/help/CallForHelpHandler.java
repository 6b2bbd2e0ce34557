/*
 * Files a help request from a user who is in a room as a moderation ticket and replies with a
 * result code: 0 when the ticket is filed, 1 when the user already has an unpicked ticket.
 */
package ixlevan.communication.messages.incoming.help;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.help.CallForHelpResultMessageComposer;
import ixlevan.game.moderation.ModerationCenter;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class CallForHelpHandler implements RequestHandler {

    @Override
    public void handle(Session s, ClientMessage req) {
        // Sessions outside a room get no reply at all, not even an error code.
        if(!s.inRoom()){
            return;
        }
        ModerationCenter ctr = Instance.get().getGameMgr().getModerationCenter();

        int error = 0;
        // The body is read only when a ticket will be filed, so with an existing unpicked ticket
        // the message, category and reported user stay unread.
        if(ctr.getUnpickedTicketForUser(s.getUser().id) != null){
            error = 1;
        } else{
            String message = req.readStr(true);
            req.readInt(); // valor sin usar
            int category = req.readInt();
            int reportedUserId = req.readInt();

            ctr.submitTicket(s, category, reportedUserId, message);
        }

        s.send( CallForHelpResultMessageComposer.compose(error) );
    }
}
