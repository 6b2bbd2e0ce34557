/*
 * Keeps the live state of one loaded room: its tile map, avatars, users, rights, timed bans, items
 * split into wall and floor sets, wired triggers and optional rollers, dimmer, jukebox and
 * minigame. load() fills this state from the database and the managers. addSession and
 * removeSession let users in and out, and item moves and pickups rebuild the floor map and move
 * affected avatars. Each run() call is one pulse: it updates items, avatars, rollers and the
 * minigame, and it sends the queued item-state refreshes in one batch. The room unloads itself
 * once an unload is requested or it has been empty for long enough.
 */
package ixlevan.game.rooms.instance;

import ixlevan.Instance;
import ixlevan.communication.messages.outgoing.navigator.DoorbellMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.ItemAddMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.ItemRemoveMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.ItemUpdateMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.ObjectAddMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.ObjectRemoveMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.ObjectUpdateMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.ObjectsDataUpdateMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.RoomEventMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.UserRemoveMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.UsersMessageComposer;
import ixlevan.game.GameManager;
import ixlevan.game.bots.Bot;
import ixlevan.game.bots.RoomBot;
import ixlevan.game.items.InventoryItem;
import ixlevan.game.items.ItemDefinition;
import ixlevan.game.pets.Pet;
import ixlevan.game.pets.RoomPet;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.RoomModel;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.rooms.items.RoomWallItem;
import ixlevan.game.rooms.items.floor.JukeboxItem;
import ixlevan.game.rooms.items.floor.TeleporterItem;
import ixlevan.game.rooms.items.minigame.ball.BallItem;
import ixlevan.game.rooms.items.wall.RoomDimmerItem;
import ixlevan.game.rooms.items.wired.WiredItem;
import ixlevan.game.rooms.items.wired.WiredTrigger;
import ixlevan.game.rooms.items.wired.triggers.TimerResetTrigger;
import ixlevan.game.rooms.minigames.Game;
import ixlevan.game.rooms.navigator.RoomEvent;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.SecurityUtil;
import ixlevan.net.protocol.ServerMessage;
import ixlevan.storage.DatabaseResult;
import ixlevan.util.ScheduledTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoomInstance implements Runnable {

	/**
	 * Measured in milliseconds, since run() works out pulses per second as 1000 / PULSE_INTERVAL.
	 * With MAX_IDLE_SECONDS the idle limit is 15 * (1000 / 500) = 30 pulses.
	 */
	public static final int PULSE_INTERVAL = 500;
	public static final int MAX_IDLE_SECONDS = 15;

	private Room info;
	private RoomModel model;
	private RoomMap map;
	private RoomEvent event;
	private ScheduledTask task;

	/**
	 * Counts consecutive pulses with no users in the room. It goes back to 0 on any pulse that
	 * finds a user.
	 */
	private int idleTimer;
	/**
	 * isUnloading makes unload run only once, and it makes addSession and removeSession do
	 * nothing. unloadRequested tells the next run() to unload the room.
	 */
	private boolean isUnloading, unloadRequested;

	/**
	 * Goes up by one for each spawned avatar and is never reset after construction, so ids stay
	 * unique within this instance, even across a reload.
	 */
	private int avatarIdCounter;

	private AvatarEngine avatarEngine;
	/**
	 * avatars holds every avatar (users, bots, pets) keyed by getAvatarKey(). users holds only
	 * RoomUsers keyed by user id, so each user appears in both maps.
	 */
	private ConcurrentHashMap<String, RoomAvatar> avatars;
	private ConcurrentHashMap<Integer, RoomUser> users;

	private boolean isLoaded;
	/**
	 * Maps a user id to an expiry time in the units of Instance.getTime(). Bans exist only in
	 * memory and are cleared on load and unload.
	 */
	private ConcurrentHashMap<Integer, Long> bans;
	/**
	 * Maps a user id to a username for explicit rights. addUserRights and removeUserRights keep
	 * the database in step through RoomMgr.
	 */
	private ConcurrentHashMap<Integer, String> rights;
	/**
	 * items holds every item. wallItems and floorItems split the same items by type, and every add
	 * and remove updates both the shared map and the typed one.
	 */
	private ConcurrentHashMap<Integer, RoomItem> items;
	private ConcurrentHashMap<Integer, RoomWallItem> wallItems;
	private ConcurrentHashMap<Integer, RoomFloorItem> floorItems;
	private List<RoomFloorItem> pendingStateRefresh;
	private RollerEngine rollers;
	private RoomDimmerItem roomDimmer;
	private JukeboxItem jukebox;
	private List<WiredTrigger> triggers;
	/**
	 * Counts pulses since the last resetTimer() call.
	 */
	private int timerResetTimer;

	private Game minigame;

	// #region Instance management

	public RoomInstance(Room info, RoomModel model) {
		this.info = info;
		this.model = model;
		// The map is built once from the model. Later changes go through rebuildFloorMap, which
		// resets the map and applies the items again.
		this.map = model.createMap();

		this.avatarIdCounter = 0;
		this.avatarEngine = new AvatarEngine(this);
		this.avatars = new ConcurrentHashMap<>();
		this.users = new ConcurrentHashMap<>();

		this.bans = new ConcurrentHashMap<>(0);
		this.rights = new ConcurrentHashMap<>(0);
		this.items = new ConcurrentHashMap<>();
		this.wallItems = new ConcurrentHashMap<>();
		this.floorItems = new ConcurrentHashMap<>();
		this.pendingStateRefresh = new ArrayList<>(1);
		// Copy-on-write: chat and entry threads run triggers while items are placed or picked up
		this.triggers = new CopyOnWriteArrayList<>();
	}

	/**
	 * Throws if the database query fails; isLoaded is then left unset. Calling it again clears
	 * bans, rights and items first, so a reload does not duplicate them.
	 */
	public void load() throws Exception {
		GameManager gameMgr = Instance.get().getGameMgr();

		// Reset bans
		bans.clear();

		// Load rights
		rights.clear();
		rights.putAll(gameMgr.getRoomMgr().getRightsForRoom(info.id));

		// Load items
		items.clear();
		wallItems.clear();
		floorItems.clear();
		try (DatabaseResult result = gameMgr.getDb().query("SELECT * FROM items WHERE room_id=" + info.id)) {
			while (result.row()) {
				ItemDefinition definition = gameMgr.getItemMgr().getDefinition(result.getInt("definition_id"));
				// Rows whose definition is unknown, or whose definition yields no room item, are
				// skipped without error.
				if (definition == null)
					continue;

				RoomItem item = definition.createRoomItem();
				if (item == null)
					continue;

				item.id = result.getInt("id");
				item.state = result.getString("state");
				item.data = result.getString("data");

				// Any item that is not a wall item is treated as a floor item and read with floor
				// coordinates.
				if (item instanceof RoomWallItem) {
					RoomWallItem wallItem = (RoomWallItem) item;
					wallItem.position = result.getString("wallposition");
					wallItems.put(wallItem.id, wallItem);
				} else {
					RoomFloorItem floorItem = (RoomFloorItem) item;
					floorItem.x = result.getInt("x");
					floorItem.y = result.getInt("y");
					floorItem.z = result.getFloat("z");
					floorItem.rotation = result.getByte("rotation");
					floorItems.put(floorItem.id, floorItem);
				}

				items.put(item.id, item);
				item.setRoom(this);
			}
		}

		// Runs only after every row is read, so each wired item reloads its settings while all of
		// the room's items are already in the maps.
		for (RoomFloorItem item : floorItems.values()) {
			if (item instanceof WiredItem) {
				((WiredItem) item).reloadSettings();
			}
		}

		// Build floor map
		rebuildFloorMap();

		// Guest room content
		if (info.isGuestRoom()) {

			// Load room event
			RoomEvent event = gameMgr.getRoomEventMgr().getEventForRoom(info.id);
			if (event != null) {
				this.event = event;
				this.event.room = getInfo();
			}

			// Load bots
			List<Bot> bots = gameMgr.getBotMgr().getBotsForRoom(info.id);
			for (Bot bot : bots) {
				RoomBot avatar = new RoomBot(bot);
				// getTile may return null for a saved position outside the map; spawnAvatar then
				// skips that bot or pet.
				RoomTile tile = map.getTile(bot.x, bot.y);

				spawnAvatar(avatar, tile);
			}

			// Load pets
			List<Pet> pets = gameMgr.getPetMgr().getPetsForRoom(info.id);
			for (Pet pet : pets) {
				RoomPet avatar = new RoomPet(pet);
				RoomTile tile = map.getTile(pet.x, pet.y);

				spawnAvatar(avatar, tile);
			}
		}

		isLoaded = true;
	}

	/**
	 * Pets save their positions while they are still in avatars. removeSession returns early once
	 * isUnloading is set, so the user map is cleared here directly.
	 */
	public void unload() {
		if (isUnloading)
			return;

		isUnloading = true;

		// Save pet locations
		for (RoomAvatar avatar : avatars.values()) {
			if (avatar instanceof RoomPet) {
				((RoomPet) avatar).syncAndSaveLocationInfo();
			}
		}

		// Kick all users from room
		for (RoomUser user : users.values()) {
			user.getSession().kickFromRoom();
		}

		// Clear everything
		users.clear();
		avatars.clear();
		rights.clear();
		bans.clear();

		// The count is saved only when it was positive, which avoids a database write for a room
		// that was already empty.
		if (info.usersNow > 0) {
			info.usersNow = 0;
			info.saveUserCount();
		}

		// This flushes position changes that moves only flagged. The room hooks run after it,
		// while update() can still read the room.
		for (RoomItem item : items.values()) {
			if (item.requiresDbUpdate())
				item.update();
		}
		for (RoomItem item : items.values()) {
			item.clearRoom();
		}

		items.clear();
		wallItems.clear();
		floorItems.clear();
	}

	// #endregion

	// #region Avatar management

	public void spawnAvatar(RoomAvatar avatar, RoomTile tile) {
		if (tile == null)
			return;

		avatar.avatarId = avatarIdCounter++;
		avatar.setRoom(this);

		avatars.put(avatar.getAvatarKey(), avatar);

		// The position is set before the broadcast so the composed message carries it. stepOn
		// runs once, after it, so clients know the avatar before any item reacts.
		avatar.x = tile.x;
		avatar.y = tile.y;
		avatar.z = tile.height;
		broadcast(UsersMessageComposer.compose(avatar));
		tile.stepOn(avatar);
		avatar.refresh(false);
	}

	public void removeAvatar(RoomAvatar avatar) {
		// stepOff runs while the avatar still has its tile. The removal is broadcast only to users
		// still in the map, so a user removed through removeSession does not get its own removal.
		avatar.getTile().stepOff(avatar);
		avatar.invalidate();

		avatars.remove(avatar.getAvatarKey());
		broadcast(UserRemoveMessageComposer.compose(avatar));
	}

	public RoomAvatar getAvatarByAvatarKey(String avatarKey) {
		return avatars.get(avatarKey);
	}

	public RoomAvatar getAvatarByAvatarId(int avatarId) {
		// Linear scan over all avatars, because the map is keyed by avatar key and not by id.
		for (RoomAvatar avatar : avatars.values()) {
			if (avatar.avatarId == avatarId)
				return avatar;
		}

		return null;
	}

	public RoomUser getUserByUserId(int userId) {
		return users.get(userId);
	}

	public RoomUser getUserByUsername(String username) {
		// Case-insensitive; the first match in map order is returned.
		for (RoomUser user : users.values()) {
			if (user.getInfo().username.equalsIgnoreCase(username)) {
				return user;
			}
		}

		return null;
	}

	// #endregion

	// #region User management

	public RoomUser addSession(Session session) {
		if (isUnloading)
			return null;
		if (users.containsKey(session.getUser().id))
			return null;

		RoomUser user = new RoomUser(session);

		RoomTile spawn;
		if (session.authenticatedTeleporterId == 0) {
			spawn = map.getDoor();
			// Only door entries take the model's door direction. Teleporter arrivals are set up by
			// arriveUser.
			user.headDirection = user.bodyDirection = model.doorDirection;
		} else {
			RoomItem item = getItem(session.authenticatedTeleporterId);
			if (item == null || !(item instanceof TeleporterItem)) {
				session.authenticatedTeleporterId = 0;
				return null; // Prevent user from entering room if they came from invalid teleporter
			}
			TeleporterItem tele = (TeleporterItem) item;
			tele.arriveUser(user);
			spawn = tele.getTile();
		}

		if (info.isGuestRoom()) {
			// Owner status comes from the global right or from matching ownerId. Owners always
			// have rights; other users have rights through the rights map, or all of them while
			// allRights is on (checked on entry).
			boolean isAnyRoomOwner = user.getInfo().hasRight("fuse_is_any_room_owner");
			user.hasRoomOwner = isAnyRoomOwner || user.getInfo().id == info.ownerId;
			user.hasRoomRights = user.hasRoomOwner || info.allRights || rights.containsKey(user.getInfo().id);

			// Allow to kick in this room because either room owner, hasRoomRights or allKicking
			if (user.hasRoomRights || info.allKicking) {
				// Owners get the value "useradmin"; other users with rights, or any user while
				// allKicking is on, get the status with a null value.
				user.addStatus("flatctrl", user.hasRoomOwner ? "useradmin" : null);
			}
		}

		// The user is added before spawnAvatar, so the broadcast of the new avatar also reaches
		// the user who is entering.
		users.put(user.getInfo().id, user);
		spawnAvatar(user, spawn);

		// Locking on info keeps the size read and the save from concurrent joins and leaves
		// together, so the last save reflects the last count.
		synchronized (info) {
			info.usersNow = users.size();
			info.saveUserCount();
		}

		return user;
	}

	public void removeSession(Session session) {
		if (isUnloading)
			return;

		// A session that is not in the room gives null here, and the method then does nothing.
		RoomUser user = users.remove(session.getUser().id);
		if (user != null) {
			user.setPlayer(null);
			removeAvatar(user);

			synchronized (info) {
				info.usersNow = users.size();
				info.saveUserCount();
			}
		}
	}

	/**
	 * The message is built on the first user with rights and sent again to the others. The method
	 * returns false when no one with rights is present, including when the room is empty.
	 */
	public boolean ringDoorbell(Session ringing) {
		boolean heard = false;
		ServerMessage msg = null;

		for (RoomUser user : users.values()) {
			if (user.hasRoomRights) {
				if (msg == null) {
					msg = DoorbellMessageComposer.compose(ringing.getUser());
				}
				user.getSession().send(msg);
				heard = true;
			}
		}

		return heard;
	}

	// #endregion

	// #region Room controls

	public void broadcast(ServerMessage msg) {
		if (!users.isEmpty()) {
			for (RoomUser user : users.values()) {
				user.getSession().getConnection().send(msg);
			}
		}
	}

	// #endregion

	// #region Ban management

	public void addUserBan(int userId, int seconds) {
		// The long literal keeps the multiplication from overflowing int: 3,000,000 seconds gives
		// 3,000,000,000, which is above the int range. For example, now = 10,000 and seconds = 60
		// gives an expiry of 70,000.
		long expireTime = Instance.get().getTime() + (seconds * 1000L);
		bans.put(userId, expireTime);
	}

	public void removeUserBan(int userId) {
		bans.remove(userId);
	}

	/**
	 * Expired bans are removed lazily when checked. A time equal to the expiry already counts as
	 * unbanned.
	 */
	public boolean userIsBanned(int userId) {
		Long expireTime = bans.get(userId);
		if (expireTime != null) {
			if (Instance.get().getTime() < expireTime) {
				return true;
			} else {
				removeUserBan(userId);
			}
		}

		return false;
	}

	// #endregion

	// #region Rights management

	public boolean addUserRights(int userId, String username) {
		// A duplicate returns false without touching the database. The memory map is updated
		// before the RoomMgr call.
		if (rights.containsKey(userId))
			return false;

		rights.put(userId, username);
		Instance.get().getGameMgr().getRoomMgr().addRoomRights(info.id, userId);
		return true;
	}

	public boolean removeUserRights(int userId) {
		if (!rights.containsKey(userId))
			return false;

		rights.remove(userId);
		Instance.get().getGameMgr().getRoomMgr().removeRoomRights(info.id, userId);
		return true;
	}

	/**
	 * Looks only at the explicit rights map; owner status and allRights are not considered here.
	 */
	public boolean userHasRights(int userId) {
		return rights.containsKey(userId);
	}

	// #endregion

	// #region Item management

	public void rebuildFloorMap() {
		// The door is forced open with the model's door height after all items are applied, so an
		// item on the door tile never blocks entry.
		map.reset(info.allowWalkthrough);

		for (RoomFloorItem item : floorItems.values()) {
			map.applyFloorItem(item);
		}

		RoomTile door = map.getDoor();
		door.state = RoomTile.OPEN;
		door.height = map.getModel().doorZ;
	}

	public RoomItem getItem(int itemId) {
		return items.get(itemId);
	}

	public RoomFloorItem getFloorItem(int itemId) {
		return floorItems.get(itemId);
	}

	public boolean placeItem(InventoryItem item, int x, int y, byte rotation) {
		return moveFloorItem(item.toFloorItem(), x, y, rotation, true, true);
	}

	public boolean moveItem(int itemId, int x, int y, byte rotation, boolean doRefresh) {
		return moveFloorItem(floorItems.get(itemId), x, y, rotation, false, doRefresh);
	}

	/**
	 * Shared by placing (isNew) and moving. A new item must not be in the room yet, and a moved
	 * item must be. Rotations other than 0, 2, 4 and 6 are refused.
	 */
	private boolean moveFloorItem(RoomFloorItem item, int newX, int newY, byte newRotation, boolean isNew, boolean doRefresh) {
		if (item == null)
			return false;

		boolean inRoom = items.containsKey(item.id);
		if ((isNew && inRoom) || (!isNew && !inRoom))
			return false;

		if (newRotation != 0 && newRotation != 2 && newRotation != 4 && newRotation != 6)
			return false;

		// Check tile access
		List<RoomTile> newTiles = map.getAffectedTiles(newX, newY, item.definition.length, item.definition.width, newRotation);
		for (RoomTile tile : newTiles) {
			if (tile == RoomTile.OUT_OF_RANGE)
				return false;
			// A cell marked 'x' in the model layout cannot be placed on.
			if (map.getModel().getMap()[tile.x][tile.y] == 'x')
				return false;

			if (tile.hasAvatar()) {
				// Avatars block the tile unless the item is being rotated or the tile is its current origin
				if (newRotation == item.rotation && (tile.x != item.x || tile.y != item.y)) {
					return false;
				}
			}
		}

		// Determine item height
		float newZ = getMap().getTile(newX, newY).height;
		// When x and y are unchanged, the item keeps its current z instead of taking the tile
		// height.
		if (!isNew && item.x == newX && item.y == newY) {
			if (item.z != newZ) {
				newZ = item.z;
			}
		}

		// Each other item on top must be stackable ('^') or the move fails. A solid item can never
		// go on top of anything, and a non-1x1 item cannot go on a solid top. Each stackable top
		// sets newZ, so the value comes from the last such tile in order.
		for (RoomTile tile : newTiles) {
			RoomFloorItem top = tile.topItem;
			if (top != null && top != item) {

				// Disallow placing anything above solid furniture
				if (item.is('X'))
					return false;

				// Disallow placing non-solid furniture above solid furniture
				// Make an exception for furniture that is exactly 1x1
				if (top.is('X') && (item.definition.length != 1 || item.definition.width != 1))
					return false;

				if (top.is('^')) {
					newZ = top.getTopHeight();
				} else {
					return false; // Block stacking on non-stackable items
				}
			}
		}

		// A value of zero or less turns the limit off. Otherwise z is clamped, for example 12.3
		// with a limit of 10 becomes 10.
		int maxStackHeight = Instance.get().getConfig().getInt("game.rooms.stacking.maxheight");
		if (maxStackHeight > 0) {
			if (newZ > maxStackHeight) {
				newZ = maxStackHeight;
			}
		}

		// Place item
		int oldX = item.x;
		int oldY = item.y;
		byte oldRotation = item.rotation;

		item.x = newX;
		item.y = newY;
		item.z = newZ;
		item.rotation = newRotation;

		// New items are written at once through update(). Moves are only marked for a later
		// database write.
		if (isNew) {
			item.setRoom(this);
			items.put(item.id, item);
			floorItems.put(item.id, item);
			item.update();
		} else {
			item.requireDbUpdate();
		}

		if (doRefresh) {
			if (isNew) {
				broadcast(ObjectAddMessageComposer.compose(item));
			} else {
				broadcast(ObjectUpdateMessageComposer.compose(item));
			}
		}

		// Refresh all affected old tiles
		List<RoomTile> oldTiles = map.getAffectedTiles(oldX, oldY, item.definition.length, item.definition.width, oldRotation);
		for (RoomTile tile : oldTiles) {
			if (tile.topItem == item && tile.hasAvatar()) {
				for (RoomAvatar avatar : avatars.values()) {
					if (avatar.at(tile)) {
						item.onAvatarStepOff(avatar);
					}
				}
			}
		}
		rebuildFloorMap();

		// Reposition avatars (if moving)
		if (!isNew && !(item instanceof BallItem)) { // Exclude balls

			// Reposition old tiles for avatars to fall to the floor
			for (RoomTile tile : oldTiles)
				repositionAvatarsOnTile(tile);
		}

		// Reposition new tiles for avatars to go on top
		List<RoomTile> newTiles2 = map.getAffectedTiles(newX, newY, item.definition.length, item.definition.width, newRotation);
		for (RoomTile tile : newTiles2)
			repositionAvatarsOnTile(tile);

		return true;
	}

	public boolean placeItem(InventoryItem item, String position) {
		return moveWallItem(item.toWallItem(), position, true);
	}

	public boolean moveItem(int itemId, String newPosition) {
		return moveWallItem(wallItems.get(itemId), newPosition, false);
	}

	/**
	 * The validated string replaces the input, and a null result rejects the move. Re-putting a
	 * moved item replaces the same entry.
	 */
	private boolean moveWallItem(RoomWallItem item, String newPosition, boolean isNew) {
		if (item == null)
			return false;

		boolean inRoom = items.containsKey(item.id);
		if ((isNew && inRoom) || (!isNew && !inRoom))
			return false;

		// Validate position
		newPosition = SecurityUtil.validateWallPosition(newPosition);
		if (newPosition == null)
			return false;

		// Place item
		item.setRoom(this);
		item.position = newPosition;

		if (isNew) {
			item.update();
		} else {
			item.requireDbUpdate();
		}

		items.put(item.id, item);
		wallItems.put(item.id, item);

		if (isNew) {
			broadcast(ItemAddMessageComposer.compose(item));
		} else {
			broadcast(ItemUpdateMessageComposer.compose(item));
		}

		return true;
	}

	/**
	 * Returns null for an id that is not in the room. The item leaves items first and is detached
	 * with clearRoom only at the end, after the floor map is rebuilt without it.
	 */
	public InventoryItem pickupItem(int itemId) {
		RoomItem item = getItem(itemId);
		if (item == null)
			return null;

		items.remove(itemId);

		if (item instanceof RoomWallItem) {
			wallItems.remove(itemId);
			broadcast(ItemRemoveMessageComposer.compose((RoomWallItem) item));
		}

		else if (item instanceof RoomFloorItem) {
			RoomFloorItem floorItem = (RoomFloorItem) item;

			floorItems.remove(itemId);
			broadcast(ObjectRemoveMessageComposer.compose(floorItem));

			// Remove item and refresh tile states
			List<RoomTile> tiles = floorItem.getTiles();
			for (RoomTile tile : tiles) {
				if (tile.topItem == floorItem && tile.hasAvatar()) {
					for (RoomAvatar avatar : avatars.values()) {
						if (avatar.at(tile)) {
							floorItem.onAvatarStepOff(avatar);
						}
					}
				}
			}
			rebuildFloorMap();

			// Reposition old tiles for avatars to fall to the floor
			for (RoomTile tile : tiles)
				repositionAvatarsOnTile(tile);
		}

		item.clearRoom();
		return item.toInventoryItem();
	}

	public void repositionAvatarsOnTile(RoomTile tile) {
		// Skip if tile doesn't have an avatar
		if (!tile.hasAvatar())
			return;

		for (RoomAvatar avatar : avatars.values()) {
			if (avatar.at(tile)) {
				avatar.reposition();
			}
		}
	}

	public void refreshItemState(RoomFloorItem item) {
		// Duplicates are dropped, and all queued items go out in one message on the next pulse.
		// Network threads queue here while the pulse sends, so both hold the list's lock.
		synchronized (pendingStateRefresh) {
			if (!pendingStateRefresh.contains(item)) {
				pendingStateRefresh.add(item);
			}
		}
	}

	// #endregion

	// #region Pulse management

	@Override
	public void run() {
		// Exceptions are logged and not rethrown, so one failing pulse does not stop later runs;
		// the unload check is skipped for that pulse. An empty room unloads after more than 30
		// idle pulses.
		try {
			pulse();

			if (unloadRequested || idleTimer > MAX_IDLE_SECONDS * (1000 / PULSE_INTERVAL))
				Instance.get().getGameMgr().getRoomMgr().unloadRoomInstance(info.id);

		} catch (Exception ex) {
			Instance.get().getLogger().error(this, "Pulse error!" , ex);
		}
	}

	/**
	 * Order: items, avatars, rollers, minigame, wired timer, state batch, idle count. Item-state
	 * refreshes queued during this pulse go out in the same batch.
	 */
	private void pulse() {

		// Pulse room items
		pulseItems();

		// Pulse roaming bots, pets, etc.
		avatarEngine.pulse();

		// Pulse rollers
		if (rollers != null)
			rollers.pulse();

		// Pulse minigame (if active)
		if (minigame != null)
			minigame.pulse();

		// Advance wired timer
		timerResetTimer++;

		// Send item state refresh
		synchronized (pendingStateRefresh) {
			// The list is sent and cleared under one lock, so an item queued by another thread
			// cannot be cleared without being sent.
			if (!pendingStateRefresh.isEmpty()) {
				broadcast(ObjectsDataUpdateMessageComposer.compose(pendingStateRefresh));
				pendingStateRefresh.clear();
			}
		}

		// Increase idle timer
		if (users.size() > 0)
			idleTimer = 0;
		else
			idleTimer++;
	}

	private void pulseItems() {
		// Each item's errors are caught on their own, so one failing item does not stop the other
		// items or the rest of the pulse.
		for (RoomItem item : items.values()) {
			if (item.requiresPulse()) {
				try {
					item.pulse();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	// #endregion

	// #region Wired trigger management

	public void addTrigger(WiredTrigger trigger) {
		triggers.add(trigger);
	}

	public void removeTrigger(WiredTrigger trigger) {
		triggers.remove(trigger);
	}

	/**
	 * The wired triggers in the room; WiredItem adds and removes them as they are placed or
	 * picked up.
	 */
	public List<WiredTrigger> getTriggers() {
		return triggers;
	}

	/**
	 * Matches the exact class only; subclasses of type are not run.
	 */
	public void executeTriggers(RoomUser user, Class<? extends WiredTrigger> type) {
		for (WiredTrigger trigger : triggers) {
			if (trigger.getClass() == type) {
				trigger.execute(user);
			}
		}
	}

	// #endregion

	// #region Getters & setters

	public Room getInfo() {
		return info;
	}

	public ScheduledTask getTask() {
		return task;
	}

	public void setTask(ScheduledTask task) {
		this.task = task;
	}

	public void requestUnload() {
		unloadRequested = true;
	}

	public RoomModel getModel() {
		return model;
	}

	public RoomMap getMap() {
		return map;
	}

	public Collection<RoomAvatar> getAllAvatars() {
		return avatars.values();
	}

	public Collection<RoomUser> getAllUsers() {
		return users.values();
	}

	public Map<Integer, String> getUsersWithRights() {
		return rights;
	}

	public boolean isContentLoaded() {
		return isLoaded;
	}

	public boolean isUnloading() {
		return isUnloading;
	}

	public Collection<RoomItem> getItems() {
		return items.values();
	}

	public Collection<RoomWallItem> getWallItems() {
		return wallItems.values();
	}

	public Collection<RoomFloorItem> getFloorItems() {
		return floorItems.values();
	}

	public RoomEvent getEvent() {
		return event;
	}

	public void setEvent(RoomEvent event) {
		this.event = event;
		this.broadcast(RoomEventMessageComposer.compose(event));
	}

	public RollerEngine getRollers() {
		return rollers;
	}

	public void enableRollers() {
		// Rollers are pulsed only after this call. A second call replaces the engine with a new
		// one.
		rollers = new RollerEngine(this);
	}

	public RoomDimmerItem getRoomDimmer() {
		return roomDimmer;
	}

	public void setRoomDimmer(RoomDimmerItem roomDimmer) {
		this.roomDimmer = roomDimmer;
	}

	public JukeboxItem getJukebox() {
		return jukebox;
	}

	public void setJukebox(JukeboxItem jukebox) {
		this.jukebox = jukebox;
	}

	/**
	 * Sets the counter to zero before notifying TimerResetTriggers, so they see the reset counter.
	 */
	public void resetTimer() {
		timerResetTimer = 0;

		for (WiredTrigger trigger : triggers) {
			if (trigger instanceof TimerResetTrigger) {
				((TimerResetTrigger) trigger).timerReset();
			}
		}
	}

	public int getTimerResetTimer() {
		return timerResetTimer;
	}

	public Game getMinigame() {
		return minigame;
	}

	public void setMinigame(Game minigame) {
		this.minigame = minigame;
	}

	@Override
	public String toString() {
		return "RoomInstance #" + info.id;
	}

	// #endregion
}
