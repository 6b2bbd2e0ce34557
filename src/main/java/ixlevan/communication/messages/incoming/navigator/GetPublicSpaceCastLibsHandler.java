/*
 * Reads a room id and sends that room's data back only when the id names a public room. Unknown
 * ids and guest rooms get no reply.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.PublicSpaceCastLibsMessageComposer;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.RoomManager;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetPublicSpaceCastLibsHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // Get room
        int roomId = request.readInt();

        // Check room
        RoomManager mgr = Instance.get().getGameMgr().getRoomMgr();
        Room room = mgr.getRoomInfo(roomId);

        // Send data
        if (room != null && room.isPublicRoom()) {
            session.send(PublicSpaceCastLibsMessageComposer.compose(room));
        }
    }
}
