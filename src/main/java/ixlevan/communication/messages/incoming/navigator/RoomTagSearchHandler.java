/*
 * Runs a tag search on only the first space-separated word of the request, capped by the
 * configured result maximum. For example, "music dance" searches "music".
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.GuestRoomSearchResultMessageComposer;
import ixlevan.game.GameManager;
import ixlevan.game.rooms.Room;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.List;

public class RoomTagSearchHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // Get first tag
        String tag = request.readStr().split(" ", 2)[0];

        // Check length
        if (tag.length() > 0) {
            // Search
            GameManager gameMgr = Instance.get().getGameMgr();
            int maxResults = gameMgr.getConfig().getInt("game.rooms.navigator.search.maxresults");

            // The true argument marks this as a tag search; the text search passes false with the
            // same limit.
            List<Room> rooms = gameMgr.getNavigator().getGuestRoomSearchResult(tag, maxResults, true);
            session.send(GuestRoomSearchResultMessageComposer.compose(1, 9, tag, rooms));
        }
    }
}
