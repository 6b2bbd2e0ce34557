/*
 * Clears a die: it looks up the item id in the current room and, only for a DiceItem, calls toggle
 * with instruction -1, which differs from the 0 that UseItemHandler sends when no instruction is
 * given.
 */
package ixlevan.communication.messages.incoming.room.furniture;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.rooms.items.floor.DiceItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

/**
 * Processed in response to:
 * 
 * - Clearing dice
 */
public class DiceOffHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        if (!session.inRoom()) {
            return;
        }

        RoomItem item = session.getRoom().getItem(request.readInt());
        if (item != null && item instanceof DiceItem) {
            item.toggle(session.getRoomUser(), -1);
        }
    }
}
