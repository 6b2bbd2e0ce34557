package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.navigator.RoomEvent;
import ixlevan.game.rooms.navigator.RoomEventManager;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.WordFilter;
import ixlevan.net.protocol.ClientMessage;
import ixlevan.util.StringUtil;

public class CreateEventHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // Check if we can create a room event
        if (RoomEvent.canCreateRoomEvent(session) != RoomEvent.ERROR_NONE) {
            // Any result other than ERROR_NONE stops here, before anything is read from the
            // request; CanCreateEventHandler reports this same result to the client.
            return;
        }

        // Create room event
        RoomEvent event = new RoomEvent();
        // Fields are read in wire order: category id, name, description, then the tag array. The
        // texts and tags pass through the word filter before being stored, while the category id
        // is kept as sent.
        event.categoryId = request.readInt();
        event.name = WordFilter.getInstance().filter(request.readStr());
        event.description = WordFilter.getInstance().filter(request.readStr());
        event.tags = WordFilter.getInstance().filter(request.readStrArray());

        // Assign room info
        event.room = session.getRoom().getInfo();
        // The start time comes from the server clock at creation, not from the request.
        event.startTime = StringUtil.getCurrentDateTime();

        // Add room event
        RoomEventManager mgr = Instance.get().getGameMgr().getRoomEventMgr();
        // The event is registered with the manager only; this handler sends nothing back itself.
        mgr.addEvent(event);
    }
}
