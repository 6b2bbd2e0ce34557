/*
 * Picks a room for a user looking for new friends: walks the navigator's busiest guest rooms in
 * list order, keeps at most the first ten that have users and state 0, chooses one of them at
 * random and sends it to the client. The request body is not read.
 */
package ixlevan.communication.messages.incoming.friendlist;

import ixlevan.Instance;
import ixlevan.communication.DeferredRequestHandler;
import ixlevan.communication.messages.outgoing.friendlist.FindFriendsProcessResultMessageComposer;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.navigator.RoomNavigator;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameUtil;
import ixlevan.net.protocol.ClientMessage;

import java.util.ArrayList;
import java.util.List;

public class FindNewFriendsHandler implements DeferredRequestHandler
{
	// -- Configuration
    // Number of rooms used for random selection.
    private static final int TOP_SELECTION = 10;

	// -- RequestHandler implementation
	@Override
	public void handle(Session session, ClientMessage request)
	{
		final RoomNavigator navi = Instance.get().getGameMgr().getNavigator();

		// Get top rooms
		final List<Room> rooms = navi.getBusiestGuestRooms();

		// Filter top rooms: occupied and open (state 0)
		final List<Room> valid = new ArrayList<>();

		for(final Room room : rooms)
		{
			// Rooms with no users or with any state other than 0 are skipped.
			if(room.usersNow <= 0 || room.state != 0)
				continue;

			valid.add(room);

			// Stops once ten rooms qualify, so later rooms are never considered; with fewer than
			// ten valid rooms, all of them go into the draw.
			if(valid.size() == TOP_SELECTION)
				break;
		}

		// Random room
		final Room room = GameUtil.getRandomElement(valid);

		// Send message
		session.send(FindFriendsProcessResultMessageComposer.compose(room));
	}
}
