package ixlevan.communication.messages.incoming.inventory.badges;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.users.UserBadgesMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.badges.BadgeInventory;
import ixlevan.net.protocol.ClientMessage;
import ixlevan.net.protocol.ServerMessage;

public class SetActivatedBadgesHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        BadgeInventory i = s.getBadgeInventory();
        i.clearEquipped();
        while (m.remaining() > 0) {
            byte slot = (byte) m.readInt();     // slot index
            String id = m.readStr();            // badge code
            i.equip(slot, id);
        }
        // Everyone in the room sees the new badges; outside a room only the sender does
        ServerMessage pkt = UserBadgesMessageComposer.compose(s.getRoomUser());
        if (s.inRoom()) s.getRoom().broadcast(pkt);
        else s.send(pkt);
    }
}
