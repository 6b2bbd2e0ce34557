/*
 * Enters a room only when the requested id equals the session's authenticated room id; any other
 * id is ignored without reply.
 */
package ixlevan.communication.messages.incoming.room.session;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GoToFlatHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        int roomId = request.readInt();

        if (roomId == session.authenticatedRoomId) {
            session.goToRoom(roomId);
        }
    }
}
