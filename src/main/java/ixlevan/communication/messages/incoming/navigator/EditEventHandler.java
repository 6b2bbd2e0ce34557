/*
 * Rewrites the name, description, tags and possibly the category of the current room's event, then
 * broadcasts the updated event to everyone in that room. This only happens when the session is
 * inside a room as owner and an event exists; otherwise the request is left unread.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.room.engine.RoomEventMessageComposer;
import ixlevan.game.rooms.navigator.RoomEvent;
import ixlevan.game.rooms.navigator.RoomEventManager;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.WordFilter;
import ixlevan.net.protocol.ClientMessage;

public class EditEventHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // Check if in room
        if (session.inRoom() && session.getRoomUser().hasRoomOwner) {
            // Check room event
            RoomEvent event = session.getRoom().getEvent();
            if (event != null) {
                // Update room event
                int newCategoryId = request.readInt();
                // The category id has already been read to keep wire order, but it is applied only
                // after the texts. Each text field is filtered and overwritten in place on the
                // live event.
                event.name = WordFilter.getInstance().filter(request.readStr());
                event.description = WordFilter.getInstance().filter(request.readStr());
                event.tags = WordFilter.getInstance().filter(request.readStrArray());

                // If the category changed, update the event's category
                if (newCategoryId != event.categoryId) {
                    // A changed category is passed to the event manager instead of being assigned
                    // here, while an unchanged id skips the call: 3 to 3 does nothing, 3 to 5 goes
                    // through the manager.
                    RoomEventManager mgr = Instance.get().getGameMgr().getRoomEventMgr();
                    mgr.updateEventCategory(event, newCategoryId);
                }

                // Send update to room
                session.getRoom().broadcast(RoomEventMessageComposer.compose(event));
            }
        }
    }
}
