/*
 * Toggles any room item, and several request types reuse it by subclassing without changes. It
 * reads an item id and an optional instruction and passes both, with the caller's room user, to
 * the item's toggle.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

/**
 * Processed in response to:
 * 
 * - Toggling a floor item
 * - Toggling a wall item
 * 
 */
public class UseItemHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        if (!session.inRoom()) {
            return;
        }
        
        int itemId = request.readInt();
        
        // The instruction is optional: when no bytes remain it defaults to 0.
        int instruction = ((request.remaining() > 0) ? request.readInt() : 0);
        
        RoomItem item = session.getRoom().getItem(itemId);
        if (item != null) {            
            item.toggle(session.getRoomUser(), instruction);
        }
    }
}
