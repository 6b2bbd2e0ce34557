/*
 * Answers a badge request by building a badge list message from the session's badge inventory and
 * sending it back to that session alone; the incoming message is never read.
 */
package ixlevan.communication.messages.incoming.inventory.badges;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.inventory.badges.BadgesMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetBadgesHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        s.send(BadgesMessageComposer.compose(s.getBadgeInventory()));
    }
}
