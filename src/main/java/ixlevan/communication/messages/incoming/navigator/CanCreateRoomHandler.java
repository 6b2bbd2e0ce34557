/*
 * Tells the client whether the session's user may create another guest room, sending both the
 * yes/no verdict and the configured per-user limit.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.CanCreateRoomMessageComposer;
import ixlevan.game.GameManager;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class CanCreateRoomHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // Get config
        GameManager gameMgr = Instance.get().getGameMgr();

        int limit = gameMgr.getConfig().getInt("game.rooms.maxperuser");
        // A limit of 0 means no cap. Otherwise the override right, or an owned-room count below
        // the limit, allows creation: with limit 5, owning 4 rooms gives true and owning 5 gives
        // false. Short-circuiting skips the room count lookup whenever an earlier test already
        // passes.
        boolean canCreate = limit == 0 || session.getUser().hasRight("override_maxrooms") || gameMgr.getRoomMgr().getRoomCountForUser(session.getUser().id) < limit;

        // Send message
        session.send(CanCreateRoomMessageComposer.compose(canCreate, limit));
    }
}
