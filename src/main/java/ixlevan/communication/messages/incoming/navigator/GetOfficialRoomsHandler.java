/*
 * Sends the navigator's list of front-page items to the session. Nothing is read from the request,
 * so every call gets the navigator's current list.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.Instance;
import ixlevan.communication.DeferredRequestHandler;
import ixlevan.communication.messages.outgoing.navigator.OfficialRoomsMessageComposer;
import ixlevan.game.rooms.navigator.NavigatorFrontpageItem;
import ixlevan.game.rooms.navigator.RoomNavigator;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.List;

public class GetOfficialRoomsHandler implements DeferredRequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        RoomNavigator navi = Instance.get().getGameMgr().getNavigator();

        // Get frontpage items and send response
        List<NavigatorFrontpageItem> items = navi.getFrontpageItems();
        session.send(OfficialRoomsMessageComposer.compose(items));
    }
}
