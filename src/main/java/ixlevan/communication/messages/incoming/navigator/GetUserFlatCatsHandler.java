/*
 * Sends the navigator's collection of room categories to the session. The request body is not
 * read, so the reply depends only on what the navigator currently holds.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.DeferredRequestHandler;
import ixlevan.communication.messages.outgoing.navigator.UserFlatCatsMessageComposer;
import ixlevan.game.rooms.navigator.RoomCategory;
import ixlevan.game.rooms.navigator.RoomNavigator;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.Collection;

public class GetUserFlatCatsHandler implements DeferredRequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        RoomNavigator navi = Instance.get().getGameMgr().getNavigator();

        // Get categories and send response
        Collection<RoomCategory> categories = navi.getCategories();
        session.send(UserFlatCatsMessageComposer.compose(categories));
    }
}
