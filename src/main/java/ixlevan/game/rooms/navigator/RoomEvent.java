/*
 * Holds a room event's details and decides, through canCreateRoomEvent, whether a session may
 * start one, reporting the answer as one of the ERROR_ codes.
 */
package ixlevan.game.rooms.navigator;

import ixlevan.game.rooms.Room;
import ixlevan.game.sessions.Session;

public class RoomEvent
{
	public static final int ERROR_NONE = 0;
	public static final int ERROR_NOT_IN_ROOM = 1;
	public static final int ERROR_NOT_ROOM_OWNER = 2;
	public static final int ERROR_INCOMPATIBLE_ROOMSTATE = 3;
	public static final int ERROR_EVENTS_DISABLED = 4;
	public static final int ERROR_ALREADY_EVENT_HERE = 5;
	public static final int ERROR_ALREADY_EVENT_USER = 6;

	public String name;
	public String description;
	public int categoryId;
	public String[] tags;
	public Room room;
	public String startTime;

	/**
	 * Checks run in a fixed order and the first failing one decides the code; e.g. an owner in an
	 * open room that already has an event gets ERROR_ALREADY_EVENT_HERE even if they also run an
	 * event elsewhere.
	 */
	public static int canCreateRoomEvent(Session session)
	{
		if (!session.inRoom()) return ERROR_NOT_IN_ROOM;
		if (session.getUser().id != session.getRoom().getInfo().ownerId) return ERROR_NOT_ROOM_OWNER;
		// Events are only allowed in open rooms
		if (session.getRoom().getInfo().state != 0) return ERROR_INCOMPATIBLE_ROOMSTATE;
		if (session.getRoom().getEvent() != null) return ERROR_ALREADY_EVENT_HERE;
		if (session.getRoomEvent() != null) return ERROR_ALREADY_EVENT_USER;
		return ERROR_NONE;
	}
}
