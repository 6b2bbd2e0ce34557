/*
 * Sends the most popular room tags, with their counts, as computed by the navigator and capped by
 * a configured maximum. Nothing is read from the request.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.PopularRoomTagsResultMessageComposer;
import ixlevan.game.GameManager;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.Map;

public class GetPopularRoomTagsHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        GameManager gameMgr = Instance.get().getGameMgr();
        // The same configured maximum also caps the tag and text room searches.
        int maxResults = gameMgr.getConfig().getInt("game.rooms.navigator.search.maxresults");

        // Send message
        Map<String, Integer> tags = gameMgr.getNavigator().getPopularRoomTags(maxResults);
        session.send(PopularRoomTagsResultMessageComposer.compose(tags));
    }
}
