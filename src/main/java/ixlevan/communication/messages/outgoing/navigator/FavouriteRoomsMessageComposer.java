package ixlevan.communication.messages.outgoing.navigator;

import ixlevan.game.rooms.navigator.FavoriteRoomList;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class FavouriteRoomsMessageComposer {
	public static ServerMessage compose(List<Integer> favourites) {
		ServerMessage msg = ServerMessage.create(194);
		// The most favourites a user may hold, then the favourite room ids.
		msg.appendInt(FavoriteRoomList.MAX_FAVS_PER_USER);
		msg.appendInt(favourites.size());

		for (int roomId : favourites) {
			msg.appendInt(roomId);
		}

		return msg;
	}
}
