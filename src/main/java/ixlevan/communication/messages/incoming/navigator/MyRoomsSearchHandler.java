/*
 * Sends the guest rooms the navigator lists for the session's own user id through the shared
 * search-result composer. Nothing is read from the request.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.GuestRoomSearchResultMessageComposer;
import ixlevan.game.rooms.Room;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.List;

public class MyRoomsSearchHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // Get user's rooms
        List<Room> rooms = Instance.get().getGameMgr().getNavigator().getRoomsForUser(session.getUser().id);

        // Send response
        session.send(GuestRoomSearchResultMessageComposer.compose(0, 5, "", rooms));
    }
}
