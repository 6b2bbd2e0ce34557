/*
 * Runs a free-text guest room search on the trimmed request string, capped by the configured
 * result maximum.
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

public class RoomTextSearchHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // Get search criteria
        String criteria = request.readStr().trim();

        // Trimming first means whitespace-only input such as "   " sends no reply.
        if (criteria.length() > 0) {
            // Search
            GameManager gameMgr = Instance.get().getGameMgr();
            int maxResults = gameMgr.getConfig().getInt("game.rooms.navigator.search.maxresults");

            List<Room> rooms = gameMgr.getNavigator().getGuestRoomSearchResult(criteria, maxResults, false);
            session.send(GuestRoomSearchResultMessageComposer.compose(1, 9, criteria, rooms));
        }
    }
}
