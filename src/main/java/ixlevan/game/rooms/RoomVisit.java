package ixlevan.game.rooms;

/**
 * One stay of a user in a room, from user_roomvisits. Times are epoch milliseconds; exit is 0
 * while the user is still inside.
 */
public class RoomVisit {
	public Room room;
	public long entry;
	public long exit;
}
