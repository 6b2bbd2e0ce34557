/*
 * Sends the navigator's top-rated guest rooms through the shared search-result composer. Nothing
 * is read from the request, so the reply depends only on the navigator's current ranking.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.DeferredRequestHandler;
import ixlevan.communication.messages.outgoing.navigator.GuestRoomSearchResultMessageComposer;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.navigator.RoomNavigator;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.List;

public class RoomsWithHighestScoreSearchHandler implements DeferredRequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
       RoomNavigator navi = Instance.get().getGameMgr().getNavigator();

        // Get highest rated rooms and send response
        List<Room> rooms = navi.getTopRatedGuestRooms();
        session.send(GuestRoomSearchResultMessageComposer.compose(2, 0, "", rooms));
    }
}
