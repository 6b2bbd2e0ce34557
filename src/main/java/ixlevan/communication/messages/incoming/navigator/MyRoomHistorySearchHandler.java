/*
 * Sends the user's recently visited guest rooms, as reported by the room manager, through the
 * shared search-result composer. The count passed is a fixed 30, not taken from configuration as
 * in the tag and text searches.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.GuestRoomSearchResultMessageComposer;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.RoomManager;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.List;

public class MyRoomHistorySearchHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        RoomManager mgr = Instance.get().getGameMgr().getRoomMgr();

        // Fetch a list of recent rooms.
        List<Room> rooms = mgr.getRecentGuestRoomsForUser(session.getUser().id, 30);

        // Send response
        session.send(GuestRoomSearchResultMessageComposer.compose(7, 0, "", rooms));
    }
}
