/*
 * Adds a room to the session's favourites when the id read from the request names a guest room.
 * Unknown ids and rooms that are not guest rooms return silently, and no reply is sent in any
 * case.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.RoomManager;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class AddFavouriteRoomHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        int roomId = request.readInt();

        // Get room
        RoomManager mgr = Instance.get().getGameMgr().getRoomMgr();
        Room room = mgr.getRoomInfo(roomId);

        // Check if valid
        if (room == null || !room.isGuestRoom()) {
            return;
        }

        // Add to favorites
        session.getFavoriteRooms().addFavorite(room.id);
    }
}
