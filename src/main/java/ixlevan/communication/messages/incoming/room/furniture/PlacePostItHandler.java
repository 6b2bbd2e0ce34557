/*
 * Places a sticky note from the user's inventory onto a wall of the current room, for users with
 * room rights. The config value game.rooms.stickies.limit caps the number of notes in a room. A
 * limit of zero or below, or the override_maxstickies right, skips the cap. The inventory item is
 * removed only after placeItem reports success, so a failed placement leaves it in the inventory.
 */
package ixlevan.communication.messages.incoming.room.furniture;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.room.engine.PlaceObjectErrorMessageComposer;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.rooms.items.RoomWallItem;
import ixlevan.game.rooms.items.wall.PostItItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class PlacePostItHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        if (!session.inRoom() || !session.getRoomUser().hasRoomRights) {
            return;
        }
        
        int itemId = request.readInt();
        String position = request.readStr();
        
        InventoryItem item = session.getItemInventory().getItem(itemId);
        if (item != null && item.is(PostItItem.class)) {
            int limit = Instance.get().getConfig().getInt("game.rooms.stickies.limit");

            if (limit <= 0 || session.getUser().hasRight("override_maxstickies")) {
                if (session.getRoom().placeItem(item, position)) {
                    session.getItemInventory().removeItem(item.id);
                }
            } else {
                int count = 0;
                boolean reached = false;
                for (RoomWallItem tmp : session.getRoom().getWallItems()) {
                    // Counting stops as soon as the existing notes reach the limit; with a limit
                    // of 3 and three notes already up, reached becomes true and the user gets
                    // error code 12.
                    if (tmp instanceof PostItItem && ++count == limit) {
                        reached = true;
                        break;
                    }
                }
                
                if (reached) {
                    // too many sticky notes in this room
                    session.send(PlaceObjectErrorMessageComposer.compose(12));
                } else {
                    if (session.getRoom().placeItem(item, position)) {
                        session.getItemInventory().removeItem(item.id);
                    }
                }
            }
        }
    }
}
