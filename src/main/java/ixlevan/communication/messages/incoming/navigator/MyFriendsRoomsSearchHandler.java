package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.GuestRoomSearchResultMessageComposer;
import ixlevan.game.messenger.MessengerBuddy;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.navigator.RoomNavigator;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads nothing from the request and sends the rooms owned by the user's buddies.
 */
public class MyFriendsRoomsSearchHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        RoomNavigator navi = Instance.get().getGameMgr().getNavigator();
        List<Room> rooms = new ArrayList<>();

        // Capture the rooms our buddies own
        for (MessengerBuddy buddy : session.getMessenger().getBuddies()) {
            rooms.addAll(navi.getRoomsForUser(buddy.userId));
        }

        // Send response
        session.send(GuestRoomSearchResultMessageComposer.compose(3, 0, "", rooms));
    }
}
