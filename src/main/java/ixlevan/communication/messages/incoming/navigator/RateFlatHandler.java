/*
 * Lets a session raise or lower the rating of the room it is in, once per room. The handler saves
 * the new rating and broadcasts it to the room.
 */
package ixlevan.communication.messages.incoming.navigator;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.RoomRatingMessageComposer;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.List;

public class RateFlatHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // Get room
        RoomInstance room = session.getRoom();
        // These ids are held per session. An id is added only after a successful rating, so a
        // rejected attempt does not block a later valid one.
        List<Integer> rated = session.getRatedRooms();

        // Check if null
        if (room == null) {
            return;
        }

        // No rate flooding, no rating own room
        if (rated.contains(room.getInfo().id) || session.getUser().id == room.getInfo().ownerId) {
            // Both rejections return before the rating value is read from the request.
            return;
        }

        // Update rating and send to clients
        int rating = request.readInt();

        // Only -1 lowers the rating; any other value, such as 0 or 5, raises it by one.
        if (rating == -1) {
            room.getInfo().rating--;
        } else {
            room.getInfo().rating++;
        }

        // Save the rating
        room.getInfo().saveRating();
        rated.add(room.getInfo().id);
        room.broadcast(RoomRatingMessageComposer.compose(room.getInfo().rating));
    }
}
