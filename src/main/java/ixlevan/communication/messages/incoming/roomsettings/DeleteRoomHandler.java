/*
 * Deletes a guest room at its owner's request: the room's stored info is looked up by id and its
 * owner id compared with the requester's user id before deletion.
 */
package ixlevan.communication.messages.incoming.roomsettings;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.RoomManager;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class DeleteRoomHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        int roomId = request.readInt();

        RoomManager mgr = Instance.get().getGameMgr().getRoomMgr();
        Room room = mgr.getRoomInfo(roomId);

        // An unknown room id or a requester who is not the owner ends the request with no reply.
        if (room == null) {
            return;
        }

        if (session.getUser().id != room.ownerId) {
            return;
        }

        mgr.deleteGuestRoom(roomId);
    }
}
