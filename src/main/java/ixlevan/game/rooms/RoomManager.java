package ixlevan.game.rooms;

import ixlevan.game.GameManager;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.users.User;
import ixlevan.storage.DatabaseResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

/**
 * Owns the room models, the room infos by id and the loaded room instances. A loaded instance
 * pulses every RoomInstance.PULSE_INTERVAL ms on the system scheduler until it is unloaded.
 */
public class RoomManager extends GameManager.Component {
	private Map<String, RoomModel> models;
	private ConcurrentHashMap<Integer, Room> rooms;
	private ConcurrentHashMap<Integer, RoomInstance> instances;

	public RoomManager(GameManager gameMgr) {
		super(gameMgr);
		this.models = Collections.emptyMap();
		this.rooms = new ConcurrentHashMap<>();
		this.instances = new ConcurrentHashMap<>();
	}

	/**
	 * No room is loaded at boot, so user counts left by a previous run are cleared.
	 */
	public void start() {
		getDb().execute("UPDATE rooms SET users_now=0 WHERE users_now > 0");
	}

	/**
	 * Unloads every room instance, which kicks its users and stores its items and user count.
	 */
	public void shutdown() {
		for (Integer roomId : new ArrayList<>(instances.keySet())) {
			unloadRoomInstance(roomId);
		}
		getLogger().info(this, "All room instances unloaded.");
	}

	// #region Models

	@SneakyThrows
	public void reloadModels() {
		Map<String, RoomModel> tmpModels = new HashMap<>();
		try (DatabaseResult result = getDb().query("SELECT * FROM room_models")) {
			while (result.row()) {
				RoomModel model = RoomModel.parse(result);
				tmpModels.put(model.name, model);
			}
		}
		// Loaded instances keep the model they were built with until they unload.
		models = Collections.unmodifiableMap(tmpModels);
		getLogger().info(this, String.format("Loaded %d room models.", models.size()));
	}

	/**
	 * Returns null when no model has this name.
	 */
	public RoomModel getModel(String name) {
		return models.get(name);
	}

	public Collection<RoomModel> getAllRoomModels() {
		return models.values();
	}

	// #endregion

	// #region Rooms

	/**
	 * Returns the room info, loading and caching it on first use; null when no room has this id.
	 * A loaded instance shares the cached object, so its live values (users now, settings) show
	 * here.
	 */
	@SneakyThrows
	public Room getRoomInfo(int roomId) {
		Room room = rooms.get(roomId);
		if (room != null)
			return room;

		// Public rooms may have no owner, hence the left join.
		try (DatabaseResult result = getDb().query("SELECT r.*,u.username AS owner FROM rooms r LEFT JOIN users u ON u.id=r.owner_id WHERE r.id=?", roomId)) {
			if (result.row()) {
				room = Room.parse(result);
			}
		}
		if (room == null)
			return null;

		Room cached = rooms.putIfAbsent(roomId, room);
		return cached != null ? cached : room;
	}

	/**
	 * Returns the loaded instance of a room. With load true an unloaded room is loaded and starts
	 * pulsing; with load false only an already loaded instance is returned. Null when the room,
	 * or its model, does not exist or the load failed.
	 */
	public RoomInstance getRoomInstance(int roomId, boolean load) {
		RoomInstance instance = instances.get(roomId);
		if (instance != null || !load)
			return instance;

		synchronized (instances) {
			instance = instances.get(roomId);
			if (instance != null)
				return instance;

			Room info = getRoomInfo(roomId);
			if (info == null)
				return null;

			RoomModel model = getModel(info.model);
			if (model == null) {
				getLogger().warning(this, String.format("Room #%d uses the unknown model \"%s\".", roomId, info.model));
				return null;
			}

			instance = new RoomInstance(info, model);
			try {
				instance.load();
			} catch (Exception ex) {
				getLogger().error(this, String.format("Error loading room instance #%d.", roomId), ex);
				return null;
			}

			// Listed before the first pulse, so a pulse that asks for unload finds it.
			instances.put(roomId, instance);
			instance.setTask(getSystem().scheduleTask(instance, RoomInstance.PULSE_INTERVAL));
			getLogger().debug(this, String.format("Loaded room instance #%d.", roomId));
		}
		return instance;
	}

	public Collection<RoomInstance> getAllRoomInstances() {
		return instances.values();
	}

	/**
	 * Stops the pulse and unloads the instance. This is also called from the instance's own pulse,
	 * so the task is stopped last.
	 */
	public void unloadRoomInstance(int roomId) {
		RoomInstance instance = instances.remove(roomId);
		if (instance == null)
			return;

		instance.unload();
		if (instance.getTask() != null)
			instance.getTask().stop();
		getLogger().debug(this, String.format("Unloaded room instance #%d.", roomId));
	}

	/**
	 * Inserts a guest room owned by the user and returns its info, or null when the insert failed.
	 */
	public Room createGuestRoom(User owner, String name, RoomModel model) {
		int roomId = getDb().executeReturnKey("INSERT INTO rooms(owner_id,name,model,is_public) VALUES (?,?,?,0)", owner.id, name, model.name);
		if (roomId <= 0)
			return null;

		return getRoomInfo(roomId);
	}

	/**
	 * Unloads the room (its users are kicked), returns its items to their owners' inventories and
	 * deletes the room and its rights.
	 */
	public void deleteGuestRoom(int roomId) {
		unloadRoomInstance(roomId);
		rooms.remove(roomId);

		// Plain SQL on purpose: it takes the same update queue as the item saves of the unload
		// above, so it cannot overtake them.
		getDb().execute("UPDATE items SET room_id=0 WHERE room_id=" + roomId);
		getDb().execute("DELETE FROM room_rights WHERE room_id=?", roomId);
		getDb().execute("DELETE FROM rooms WHERE id=?", roomId);
	}

	public int getRoomCountForUser(int userId) {
		return getDb().queryInt("SELECT COUNT(*) FROM rooms WHERE owner_id=?", userId);
	}

	/**
	 * The guest rooms the user visited, the most recently entered first, each room once.
	 */
	@SneakyThrows
	public List<Room> getRecentGuestRoomsForUser(int userId, int max) {
		List<Room> result = new ArrayList<>();
		try (DatabaseResult row = getDb().query("SELECT r.*,u.username AS owner FROM (SELECT room_id,MAX(entry) AS last_entry FROM user_roomvisits WHERE user_id=? GROUP BY room_id) v"
			+ " JOIN rooms r ON r.id=v.room_id JOIN users u ON u.id=r.owner_id WHERE r.is_public=0 ORDER BY v.last_entry DESC LIMIT ?", userId, max)) {
			while (row.row()) {
				result.add(Room.parse(row));
			}
		}
		return result;
	}

	// #endregion

	// #region Rights

	/**
	 * The users with rights in the room: user id to username.
	 */
	@SneakyThrows
	public Map<Integer, String> getRightsForRoom(int roomId) {
		Map<Integer, String> rights = new HashMap<>();
		try (DatabaseResult result = getDb().query("SELECT r.user_id,u.username FROM room_rights r JOIN users u ON u.id=r.user_id WHERE r.room_id=?", roomId)) {
			while (result.row()) {
				rights.put(result.getInt("user_id"), result.getString("username"));
			}
		}
		return rights;
	}

	public void addRoomRights(int roomId, int userId) {
		getDb().execute("INSERT INTO room_rights(room_id,user_id) VALUES (?,?)", roomId, userId);
	}

	public void removeRoomRights(int roomId, int userId) {
		getDb().execute("DELETE FROM room_rights WHERE room_id=? AND user_id=?", roomId, userId);
	}

	// #endregion

	// #region Visits

	/**
	 * The visit log is written by UserManager (user_roomvisits).
	 */
	public void logRoomEntry(int userId, int roomId) {
		getGameMgr().getUserMgr().logRoomEntry(userId, roomId);
	}

	public void logRoomExit(int userId, int roomId) {
		getGameMgr().getUserMgr().logRoomExit(userId, roomId);
	}

	/**
	 * The user's last visits, the most recent first. Visits of rooms that no longer exist are
	 * left out.
	 */
	@SneakyThrows
	public List<RoomVisit> getLastRoomVisitsForUser(int userId, int max) {
		List<RoomVisit> visits = new ArrayList<>();
		List<Integer> roomIds = new ArrayList<>();
		try (DatabaseResult result = getDb().query("SELECT room_id,entry,`exit` FROM user_roomvisits WHERE user_id=? ORDER BY entry DESC LIMIT ?", userId, max)) {
			while (result.row()) {
				RoomVisit visit = new RoomVisit();
				visit.entry = result.getTime("entry");
				visit.exit = result.getTime("exit");
				visits.add(visit);
				roomIds.add(result.getInt("room_id"));
			}
		}

		// Rooms are looked up after the result is closed, so no second connection is held.
		List<RoomVisit> found = new ArrayList<>(visits.size());
		for (int i = 0; i < visits.size(); i++) {
			RoomVisit visit = visits.get(i);
			visit.room = getRoomInfo(roomIds.get(i));
			if (visit.room != null)
				found.add(visit);
		}
		return found;
	}

	// #endregion
}
