package ixlevan.game.rooms.navigator;

import ixlevan.game.rooms.Room;
import ixlevan.game.users.User;

import java.util.ArrayList;
import java.util.List;

public class RoomCategory
{
	public int id;
	public String name;
	public String requiredRight;

	public List<Room> rooms;

	public RoomCategory()
	{
		rooms = new ArrayList<Room>();
	}

	/**
	 * Determine whether the room category should be visible to a given user.
	 * @param user The user to check against
	 * @return Whether or not the room category is visible.
	 */
	public boolean isAccessibleTo(User user)
	{
		if (requiredRight != null && !user.hasRight(requiredRight)) return false;
		return true;
	}
}
