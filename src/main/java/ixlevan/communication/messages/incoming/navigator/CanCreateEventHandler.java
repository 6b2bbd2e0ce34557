/*
 * Runs the same room-event check that CreateEventHandler applies and sends the resulting code back
 * unchanged, whether it is success or an error, so the client can learn the outcome before
 * submitting an event.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.CanCreateRoomEventMessageComposer;
import ixlevan.game.rooms.navigator.RoomEvent;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class CanCreateEventHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // Check if we can create a room event
        int result = RoomEvent.canCreateRoomEvent(session);

        // Send result
        session.send(CanCreateRoomEventMessageComposer.compose(result));
    }
}
