/*
 * Indexes active room events by room id and by category, and on each add or remove links or
 * unlinks the event on its owner's session and on the room instance if one is loaded. The category
 * lists are built once in the constructor and never replaced, so readers get live lists that
 * change as events come and go.
 */
package ixlevan.game.rooms.navigator;

import ixlevan.game.GameManager;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.sessions.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoomEventManager extends GameManager.Component
{
	public final static int ALL_EVENTS = -1;
	private final static int CATEGORY_AMOUNT = 12;
	private Map<Integer, RoomEvent> events;
	/**
	 * Keys run from ALL_EVENTS (-1) to 11, thirteen lists in all, and the -1 list holds every
	 * event. The map is written only in the constructor; the lists are copy-on-write so readers
	 * can iterate while events change.
	 */
	private Map<Integer, List<RoomEvent>> categories;

	public RoomEventManager(GameManager gameMgr)
	{
		super(gameMgr);
		events = new ConcurrentHashMap<Integer, RoomEvent>();
		categories = new HashMap<Integer, List<RoomEvent>>(CATEGORY_AMOUNT);
		for (int i = ALL_EVENTS; i < CATEGORY_AMOUNT; i++)
		{
			categories.put(i, new CopyOnWriteArrayList<RoomEvent>());
		}
	}

	public void addEvent(RoomEvent event)
	{
		// Keyed by room id, so this map holds at most one event per room.
		events.put(event.room.id, event);
		categories.get(ALL_EVENTS).add(event);
		categories.get(event.categoryId).add(event);
		Session session = getGameMgr().getSessionMgr().getSessionByUserId(event.room.ownerId);
		if (session != null) session.setRoomEvent(event);
		RoomInstance room = getGameMgr().getRoomMgr().getRoomInstance(event.room.id, false);
		if (room != null) room.setEvent(event);
	}

	public void removeEvent(RoomEvent event)
	{
		events.remove(event.room.id);
		categories.get(ALL_EVENTS).remove(event);
		categories.get(event.categoryId).remove(event);
		Session session = getGameMgr().getSessionMgr().getSessionByUserId(event.room.ownerId);
		if (session != null) session.setRoomEvent(null);
		RoomInstance room = getGameMgr().getRoomMgr().getRoomInstance(event.room.id, false);
		if (room != null) room.setEvent(null);
	}

	public void updateEventCategory(RoomEvent event, int newCategoryId)
	{
		// Both the old and the new category id must be among the pre-built keys, since their lists
		// are fetched without a null check.
		categories.get(event.categoryId).remove(event);
		event.categoryId = newCategoryId;
		categories.get(event.categoryId).add(event);
	}

	public List<RoomEvent> getEventsForCategory(int categoryId)
	{
		List<RoomEvent> events = categories.get(categoryId);
		// An unknown id gets a fresh empty list rather than null.
		if (events == null) events = new ArrayList<RoomEvent>(0);
		return events;
	}

	public List<RoomEvent> getAllEvents()
	{
		return getEventsForCategory(ALL_EVENTS);
	}

	public RoomEvent getEventForRoom(int roomId)
	{
		return events.get(roomId);
	}

	public int getCategoryAmount()
	{
		// The ALL_EVENTS list is not a real category
		return categories.size() - 1;
	}
}
