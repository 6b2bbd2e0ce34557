/*
 * Cancels the event of the room the session is in, but only when that room has an event and the
 * session's room user holds owner status. Every other case, including a session outside any room,
 * ends silently, and no reply is sent even on success.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.navigator.RoomEvent;
import ixlevan.game.rooms.navigator.RoomEventManager;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class CancelEventHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        if (session.inRoom()) {
            // Check if session has event and is owner
            RoomEvent event = session.getRoom().getEvent();
            if (event != null && session.getRoomUser().hasRoomOwner) {
                // Cancel event
                RoomEventManager mgr = Instance.get().getGameMgr().getRoomEventMgr();
                mgr.removeEvent(event);
            }
        }
    }
}
