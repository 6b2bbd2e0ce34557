/*
 * Lets a user with the manager right rebuild an advertisement item's state from key/value string
 * pairs sent by the client.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.rooms.items.misc.AdvertisementItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

/**
 * Updates an Ad object.
 */
public class SetObjectDataHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        if (!session.inRoom() || !session.getUser().hasRight("manager")) {
            return;
        }
        
        // read id/data
        int itemId = request.readInt();
        
        // get item
        RoomItem item = session.getRoom().getItem(itemId);
        if (item == null || !(item instanceof AdvertisementItem)) {
            return;
        }
        
        // read data
        String newState = "";
        // The count covers keys and values together, so it is halved; a count of 5 gives 2 pairs,
        // and the odd leftover string is never read.
        int amount = request.readInt() / 2;
        for (int i = 0; i < amount; i++) {
            newState += request.readStr();
            newState += "=";
            newState += request.readStr();
            newState += "\t";
        }
        // Pairs are tab-separated and always followed by state=0, so two pairs a/1 and b/2 give
        // "a=1\tb=2\tstate=0".
        newState += "state=0";
        item.setState(newState);
    }
}
