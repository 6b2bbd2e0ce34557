/*
 * Removes the id read from the request from the session's favourites, without checking that the
 * room exists and without replying.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class DeleteFavouriteRoomHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        Integer roomId = request.readInt();
        session.getFavoriteRooms().removeFavorite(roomId);
    }
}
