/*
 * Builds the session's favourite-room search result by resolving each stored favourite id through
 * the room manager and sending the resolved rooms through the shared search-result composer.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.GuestRoomSearchResultMessageComposer;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.RoomManager;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.ArrayList;
import java.util.List;

public class MyFavouriteRoomsSearchHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // Fetch favorite room ids.
        List<Integer> favorites = session.getFavoriteRooms().getFavorites();

        // Find all room infos.
        RoomManager roomMgr = Instance.get().getGameMgr().getRoomMgr();
        List<Room> rooms = new ArrayList<>();

        // Ids whose lookup returns null are skipped, so the reply may list fewer rooms than are
        // stored while keeping their order: ids 4, 9, 12 with 9 unknown yield rooms 4 and 12.
        for (int roomId : favorites) {
            Room room = roomMgr.getRoomInfo(roomId);

            if (room != null) {
                rooms.add(room);
            }
        }

        // Send response
        session.send(GuestRoomSearchResultMessageComposer.compose(0, 6, "", rooms));
    }
}
