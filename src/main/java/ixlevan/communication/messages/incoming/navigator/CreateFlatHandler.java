/*
 * Creates a guest room owned by the session's user from a name and a model name read from the
 * request. The room manager builds the room, and the new room is sent back only when creation
 * returns one.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.FlatCreatedMessageComposer;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.RoomManager;
import ixlevan.game.rooms.RoomModel;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.WordFilter;
import ixlevan.net.protocol.ClientMessage;

public class CreateFlatHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // The name is word-filtered before use.
        String name = WordFilter.getInstance().filter(request.readStr());
        // The model name is not filtered because it serves only as a lookup key into the room
        // manager's models.
        String modelName = request.readStr();

        // Get model
        RoomManager roomMgr = Instance.get().getGameMgr().getRoomMgr();
        RoomModel model = roomMgr.getModel(modelName);

        // Check model
        if (model == null) {
            // An unknown model name ends the request with no room created and no reply.
            return;
        }

        // Check for clubs
        if (model.clubOnly) {
        }

        // Create room
        Room room = roomMgr.createGuestRoom(session.getUser(), name, model);

        // Send response
        if (room != null) {
            session.send(FlatCreatedMessageComposer.compose(room));
        }
    }
}
