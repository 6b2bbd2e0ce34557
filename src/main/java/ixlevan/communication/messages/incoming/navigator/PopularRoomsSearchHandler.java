/*
 * Sends a room list for a category id read from the request through the shared search-result
 * composer. The id is echoed back in the reply, including -1 for the busiest list.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.DeferredRequestHandler;
import ixlevan.communication.messages.outgoing.navigator.GuestRoomSearchResultMessageComposer;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.navigator.RoomCategory;
import ixlevan.game.rooms.navigator.RoomNavigator;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.List;

public class PopularRoomsSearchHandler implements DeferredRequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        RoomNavigator navi = Instance.get().getGameMgr().getNavigator();

        // Read category id and find a category object if we're not requesting from the busiest rooms list
        int categoryId = request.readParseFixedInt();
        List<Room> rooms;

        // A value of -1 selects the navigator's busiest guest rooms. Any other value must name a
        // known category; otherwise the handler returns with no reply.
        if (categoryId == -1) {
            rooms = navi.getBusiestGuestRooms();
        } else {
            RoomCategory category = navi.getCategory(categoryId);

            if (category == null) {
                return;
            }

            // The category's own room list is handed to the composer without copying.
            rooms = category.rooms;
        }

        // Send response
        session.send(GuestRoomSearchResultMessageComposer.compose(1, categoryId, "", rooms));
    }
}
