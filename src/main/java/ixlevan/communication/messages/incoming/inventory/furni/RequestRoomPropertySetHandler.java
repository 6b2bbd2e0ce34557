/*
 * Lets a user in a room with the room-owner flag use up a decoration item from inventory to change
 * the room's wallpaper, floor or landscape, then saves the change and tells the room.
 */
package ixlevan.communication.messages.incoming.inventory.furni;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.room.engine.RoomPropertyMessageComposer;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.items.misc.DecorationItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

// Allows room owner to apply a wallpaper / floor / landscape stored in inventory.
public class RequestRoomPropertySetHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        // Both checks run before the message is read, so a sender outside a room or without the
        // owner flag gets no change and no reply.
        if (!s.inRoom() || !s.getRoomUser().hasRoomOwner) return;
        int itemId = m.readInt();
        InventoryItem it = s.getItemInventory().getItem(itemId);
        // An unknown item id, or an item that is not a decoration, ends the request with the
        // inventory untouched.
        if (it == null || !it.is(DecorationItem.class)) return;
        // Remove from inventory and delete the item
        s.getItemInventory().removeItem(it.id);
        // The item is removed and deleted before its data is matched, so it is used up whatever
        // the match below finds.
        it.delete();
        // Apply to room
        RoomInstance room = s.getRoom();
        // The definition's data picks the room field that takes the item's state, so data "floor"
        // copies the state into the floor field.
        if (it.definition.data.equals("wallpaper"))  room.getInfo().wallpaper = it.state;
        else if (it.definition.data.equals("floor")) room.getInfo().floor = it.state;
        else if (it.definition.data.equals("landscape"))  room.getInfo().landscape = it.state;
        room.getInfo().saveDecoration();
        // Every user in the room receives the property name and the new state value.
        room.broadcast(RoomPropertyMessageComposer.compose(it.definition.data, it.state));
    }
}
