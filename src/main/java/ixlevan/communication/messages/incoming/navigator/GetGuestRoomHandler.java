/*
 * Looks up a room by the id read from the request and sends its details back only when it is a
 * guest room. Unknown ids and other room types get no reply.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.GetGuestRoomResultMessageComposer;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.RoomManager;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetGuestRoomHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // Get request data
        int roomId = request.readInt();
        // The flag is not interpreted here; it is passed unchanged into the reply.
        boolean flag = request.readBool();

        // Fetch room
        RoomManager roomMgr = Instance.get().getGameMgr().getRoomMgr();
        Room room = roomMgr.getRoomInfo(roomId);

        // Check if valid
        if (room == null || !room.isGuestRoom()) {
            return;
        }

        // Send data
        session.send(GetGuestRoomResultMessageComposer.compose(room, flag));
    }
}
