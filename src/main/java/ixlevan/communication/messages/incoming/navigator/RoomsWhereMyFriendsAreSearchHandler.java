/*
 * Collects the rooms the session's buddies are currently in and sends them through the shared
 * search-result composer. Each room appears at most once.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.GuestRoomSearchResultMessageComposer;
import ixlevan.game.messenger.InstantMessenger;
import ixlevan.game.messenger.MessengerBuddy;
import ixlevan.game.rooms.Room;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.ArrayList;
import java.util.List;

public class RoomsWhereMyFriendsAreSearchHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // Fetch messenger
        InstantMessenger messenger = session.getMessenger();
        List<Room> rooms = new ArrayList<>();

        // Capture rooms our buddies are in
        for (MessengerBuddy buddy : messenger.getBuddies()) {
            if (buddy.inRoom()) {
                // inRoom is checked first, so this chain of session and room lookups runs only for
                // buddies reported as in a room.
                Room room = buddy.messenger.getSession().getRoom().getInfo();

                // Two buddies in the same room yield a single entry, because contains compares
                // each room against those already collected.
                if (!rooms.contains(room)) {
                    rooms.add(room);
                }
            }
        }

        // Send response
        session.send(GuestRoomSearchResultMessageComposer.compose(4, 0, "", rooms));
    }
}
