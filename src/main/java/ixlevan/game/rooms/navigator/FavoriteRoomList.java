/*
 * Keeps one session's favourite room ids in memory and mirrors them in the user_favoriterooms
 * table. reload fills the list from the table. Each add or remove updates the list, tells the
 * client, then writes the table, and the list never grows past MAX_FAVS_PER_USER entries.
 */
package ixlevan.game.rooms.navigator;

import ixlevan.Instance;
import ixlevan.communication.messages.outgoing.navigator.FavouriteChangedMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.storage.DatabaseResult;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class FavoriteRoomList
{
	public static final int MAX_FAVS_PER_USER = 30;

	private Session session;
	private List<Integer> favorites;

	public FavoriteRoomList(Session session)
	{
		this.session = session;
		this.favorites = new ArrayList<Integer>();
	}

	@SneakyThrows
	public void reload()
	{
		// Cleared first so that repeated reloads don't duplicate ids.
		favorites.clear();
		try(DatabaseResult result = Instance.get().getDb().query("SELECT room_id FROM user_favoriterooms WHERE user_id=" + session.getUser().id))
		{
			while (result.row())
			{
				favorites.add(result.getInt("room_id"));
			}
		}
	}

	public void addFavorite(int roomId)
	{
		// A duplicate id or a full list (30 entries) gets the same generic error and changes
		// nothing.
		if (!favorites.contains(roomId) && favorites.size() < MAX_FAVS_PER_USER)
		{
			favorites.add(roomId);
			session.send(FavouriteChangedMessageComposer.compose(roomId, true));
			Instance.get().getDb().execute("INSERT INTO user_favoriterooms(user_id,room_id) VALUES (" + session.getUser().id + "," + roomId + ")");
		}
		else session.sendGenericError(-9001);
	}

	public void removeFavorite(Integer roomId)
	{
		if (favorites.contains(roomId))
		{
			// roomId is an Integer, so this calls remove(Object) and drops that value, not the
			// element at that index.
			favorites.remove(roomId);
			session.send(FavouriteChangedMessageComposer.compose(roomId, false));
			Instance.get().getDb().execute("DELETE FROM user_favoriterooms WHERE user_id=" + session.getUser().id + " AND room_id=" + roomId);
		}
	}

	public List<Integer> getFavorites()
	{
		return favorites;
	}
}
