/*
 * Lets a room owner reconfigure a clothes-changing gate: it reads an item id and, only when that
 * item in the current room is a ChangeClothesGateItem, reads a gender and a figure string and
 * passes both to updateSettings.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.rooms.items.floor.ChangeClothesGateItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class SetClothingChangeDataHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        if (!session.inRoom() || !session.getRoomUser().hasRoomOwner) {
           return;
        }
        int itemId = request.readInt();
        RoomItem item = session.getRoom().getItem(itemId);
        if (item instanceof ChangeClothesGateItem) {
            // Only the first character of the gender string is kept; an empty string makes charAt
            // throw.
            char gender = request.readStr().charAt(0);
            String figure = request.readStr();
            ((ChangeClothesGateItem) item).updateSettings(gender, figure);
        }
   }
}
