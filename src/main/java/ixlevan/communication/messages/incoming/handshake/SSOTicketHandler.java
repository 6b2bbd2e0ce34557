/*
 * Logs a client in from the ticket string it sends. The user manager looks up the user for that
 * ticket. The session is authenticated with that user, or ended with an "invalid auth ticket"
 * reason when the lookup returns null.
 */
package ixlevan.communication.messages.incoming.handshake;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.User;
import ixlevan.game.users.UserManager;
import ixlevan.net.protocol.ClientMessage;

public class SSOTicketHandler implements RequestHandler {

    @Override
    public void handle(Session s, ClientMessage req) {
        String ticket = req.readStr();

        UserManager mgr = Instance.get().getGameMgr().getUserMgr();
        User user = mgr.getUserByAuthTicket(ticket);

        if(user != null){
            s.authenticate(user);
        } else{
            s.end("invalid auth ticket");
        }
    }
}
