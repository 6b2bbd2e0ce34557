/*
 * Requests access to a room with an empty password, using the second integer of the message as the
 * room id.
 */
package ixlevan.communication.messages.incoming.room.session;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class OpenConnectionHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
                                         // The first integer is read only to skip past it.
                                         request.readInt();
        int roomId = request.readInt();

        session.tryGetRoomAccess(roomId, "");
    }
}
