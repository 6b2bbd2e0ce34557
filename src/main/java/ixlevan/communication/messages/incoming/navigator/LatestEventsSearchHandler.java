/*
 * Answers an event search for one category with the events the event manager holds for it.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.GuestRoomSearchResultMessageComposer;
import ixlevan.game.rooms.navigator.RoomEvent;
import ixlevan.game.rooms.navigator.RoomEventManager;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.List;

public class LatestEventsSearchHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // Get category id
        int categoryId = request.readParseFixedInt();

        // Get events to send
        RoomEventManager eventMgr = Instance.get().getGameMgr().getRoomEventMgr();
        // The reply echoes the category id and adds the manager's category count alongside that
        // category's events.
        List<RoomEvent> events = eventMgr.getEventsForCategory(categoryId);
        session.send(GuestRoomSearchResultMessageComposer.compose(categoryId, eventMgr.getCategoryAmount(), events));
    }
}
