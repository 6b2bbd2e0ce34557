/*
 * Caches the guest room navigator: categories and frontpage items loaded by reload, plus
 * per-category room lists and busiest and top-rated lists rebuilt by refresh. Every cached getter
 * first calls checkAge, which runs refresh on the calling thread once the data is older than
 * maxAgeTime. Each rebuild fills new collections and then swaps the field, so readers see either
 * the old or the new list. Until reload runs, categories and frontpage are empty and maxAgeTime is
 * zero. Search, owner and tag queries go straight to the database and are not cached.
 */
package ixlevan.game.rooms.navigator;

import ixlevan.game.GameManager;
import ixlevan.game.rooms.Room;
import ixlevan.storage.DatabaseResult;
import ixlevan.storage.SQLHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;

public class RoomNavigator extends GameManager.Component
{
	private Map<Integer, RoomCategory> categories;
	private List<NavigatorFrontpageItem> frontpage;
	private List<Room> busiestGuestRooms;
	private List<Room> topRatedGuestRooms;

	private long lastRefreshTime;
	/**
	 * Milliseconds; reload derives it from a config value given in seconds.
	 */
	private long maxAgeTime;
	private AtomicBoolean isRefreshing;

	/**
	 * Zero or less means there is no staff picks category.
	 */
	private int staffPickedCategoryId;

	public RoomNavigator(GameManager gameMgr)
	{
		super(gameMgr);

		categories = Collections.emptyMap();
		frontpage = Collections.emptyList();
		busiestGuestRooms = new ArrayList<Room>();
		topRatedGuestRooms = new ArrayList<Room>();
		isRefreshing = new AtomicBoolean();
	}

	@SneakyThrows
	public void reload()
	{
		Map<Integer, RoomCategory> tmpCategories = new HashMap<Integer, RoomCategory>();
		List<NavigatorFrontpageItem> tmpFrontpage = new ArrayList<NavigatorFrontpageItem>();
		try(DatabaseResult result = getDb().query("SELECT * FROM navigator_categories"))
		{
			while (result.row())
			{
				if (result.getBoolean("enabled"))
				{
					RoomCategory category = new RoomCategory();
					category.id = result.getInt("id");
					category.name = result.getString("name");
					category.requiredRight = result.getString("required_right");
					// A missing right becomes "default", so after reload every category's
					// isAccessibleTo asks user.hasRight and never takes the null shortcut.
					if (category.requiredRight == null || category.requiredRight.isEmpty()) category.requiredRight = "default";

					tmpCategories.put(category.id, category);
				}
			}
			// Categories must be read first, because non-room frontpage items look up
			// tmpCategories by inner_id.
			result.query("SELECT * FROM navigator_frontpage ORDER BY ordernum ASC");
			while (result.row())
			{
				if (result.getBoolean("enabled"))
				{
					NavigatorFrontpageItem fpi = new NavigatorFrontpageItem();
					fpi.id = result.getInt("id");
					fpi.parentId = result.getInt("parent_id");
					fpi.name = result.getString("name");
					fpi.description = result.getString("description");
					// Only the exact string "details" turns details on; any other image type
					// leaves it false.
					fpi.showDetails = result.getString("image_type").equals("details");
					fpi.autoExpand = result.getBoolean("auto_expand");
					fpi.imageLabel = result.getString("image_label");
					fpi.imageExternal = result.getString("image_external");

					String type = result.getString("type");
					int innerId = result.getInt("inner_id");

					// Any type other than "room" is treated as a category reference.
					if (type.equals("room"))
					{
						fpi.room = getGameMgr().getRoomMgr().getRoomInfo(innerId);
					}
					else
					{
						fpi.category = tmpCategories.get(innerId);
					}

					// If the room or category couldn't be found, don't add the item.
					if (fpi.room == null && fpi.category == null)
					{
						getLogger().warning(this, String.format("Frontpage item #%d (\"%s\") refers to the missing %s #%d. Item ignored.", fpi.id, fpi.name, type, innerId));
					}
					else
					{
						tmpFrontpage.add(fpi);
					}
				}
			}
		}

		// Swapped in as unmodifiable views only after both tables are read, so readers never see a
		// half-built set.
		categories = Collections.unmodifiableMap(tmpCategories);
		frontpage = Collections.unmodifiableList(tmpFrontpage);
		// The new categories hold no rooms yet, so the next read refreshes them.
		lastRefreshTime = 0;

		// The default of 5 seconds gives 5000 ms.
		maxAgeTime = getConfig().getInt("game.rooms.navigator.refreshtime", 5) * 1000;
		staffPickedCategoryId = getConfig().getInt("game.rooms.navigator.staffpicks.category");
		getLogger().info(this, String.format("Loaded %d guestroom categories and %d frontpage items.", categories.size(), frontpage.size()));
	}

	@SneakyThrows
	private void refresh()
	{
		// Reload the room list of every category; each new list is swapped in whole, never seen half filled
		for (RoomCategory category : categories.values())
		{
			List<Room> rooms = new ArrayList<Room>();
			// One query per category, at most 50 rooms each, busiest first with rating breaking
			// ties.
			try(DatabaseResult result = getDb().query("SELECT r.*,u.username AS owner FROM rooms r JOIN users u ON u.id=r.owner_id WHERE category_id=" + category.id + " ORDER BY users_now DESC,rating DESC LIMIT 50"))
			{
				while (result.row()) rooms.add(Room.parse(result));
			}
			category.rooms = rooms;
		}

		// Update the room info of frontpage items and drop those whose room no longer exists
		List<NavigatorFrontpageItem> tmpFrontpage = new ArrayList<NavigatorFrontpageItem>(frontpage);
		Iterator<NavigatorFrontpageItem> iterator = tmpFrontpage.iterator();
		while (iterator.hasNext())
		{
			NavigatorFrontpageItem fpi = iterator.next();
			if (fpi.room != null)
			{
				Room newInfo = getGameMgr().getRoomMgr().getRoomInfo(fpi.room.id);
				if (newInfo != null)
				{
					fpi.room = newInfo;
					// The flag sits on the Room object, so it is set again on each freshly fetched
					// one.
					fpi.room.isFrontpageItem = true;
				}
				else iterator.remove();
			}
		}
		frontpage = Collections.unmodifiableList(tmpFrontpage);
		List<Room> tmpBusiest = new ArrayList<Room>();
		List<Room> tmpTopRated = new ArrayList<Room>();
		// Busiest lists only occupied rooms; top-rated includes empty ones; both stop at 50.
		try(DatabaseResult result = getDb().query("SELECT r.*,u.username AS owner FROM rooms r JOIN users u ON u.id=r.owner_id WHERE r.users_now > 0 ORDER BY users_now DESC LIMIT 50"))
		{
			while (result.row()) tmpBusiest.add(Room.parse(result));
			result.query("SELECT r.*,u.username AS owner FROM rooms r JOIN users u ON u.id=r.owner_id ORDER BY rating DESC LIMIT 50");
			while (result.row()) tmpTopRated.add(Room.parse(result));
		}
		busiestGuestRooms = tmpBusiest;
		topRatedGuestRooms = tmpTopRated;

		// Stamped only after every query succeeded; if refresh throws, the old stamp stays and the
		// next read tries again.
		lastRefreshTime = System.currentTimeMillis();

		getLogger().debug(this, "Refreshed successfully.");
	}

	private void checkAge()
	{
		// E.g. with maxAgeTime 5000 and a refresh at 10000 ms, a read at 15001 ms sees age 5001
		// and refreshes; after reload the stamp is 0, so the next read refreshes unless another
		// thread already is.
		long ageTime = System.currentTimeMillis() - lastRefreshTime;
		// Only one thread refreshes at a time, and the flag is released even when the refresh fails
		if (ageTime > maxAgeTime && isRefreshing.compareAndSet(false, true))
		{
			// Threads that lose the compareAndSet don't wait; they return whatever is cached.
			try { refresh(); }
			finally { isRefreshing.set(false); }
		}
	}

	@SneakyThrows
	public List<Room> getRoomsForUser(int userId)
	{
		// No LIMIT, so every room the user owns is returned.
		List<Room> rooms = new ArrayList<Room>(5);
		try(DatabaseResult result = getDb().query("SELECT r.*,u.username AS owner FROM rooms r JOIN users u ON u.id=r.owner_id WHERE r.owner_id=" + userId))
		{
			while (result.row()) rooms.add(Room.parse(result));
		}
		return rooms;
	}

	@SneakyThrows
	public List<Room> getGuestRoomSearchResult(String criteria, int maxResults, boolean byTagsOnly)
	{
		String query;
		criteria = SQLHelper.escape(criteria);
		// Without byTagsOnly the search unites rooms owned by a user named exactly criteria with
		// rooms whose name starts with it; UNION drops rows found by both, and the LIMIT applies
		// to the combined, unordered result.
		if (byTagsOnly)
		{
			query = "SELECT r.*,u.username AS owner FROM rooms r JOIN users u ON u.id = r.owner_id WHERE tag1='" + criteria + "' OR tag2='" + criteria + "' ORDER BY r.users_now DESC LIMIT " + maxResults;
		}
		else query = "(SELECT r.*,u.username AS owner FROM rooms r JOIN users u ON u.id = r.owner_id WHERE u.username='" + criteria + "') UNION (SELECT r.*,u.username AS owner FROM rooms r JOIN users u ON u.id = r.owner_id WHERE r.name LIKE '" + criteria + "%') LIMIT " + maxResults;

		List<Room> rooms = new ArrayList<Room>();
		try(DatabaseResult result = getDb().query(query)) { while (result.row()) rooms.add(Room.parse(result)); }

		return rooms;
	}

	/**
	 * Counts the tags of the guest rooms, as the tag search reads them; the most used come first.
	 */
	@SneakyThrows
	public Map<String, Integer> getPopularRoomTags(int maxResults)
	{
		Map<String, Integer> tags = new LinkedHashMap<String, Integer>();
		// UNION ALL keeps both tags of a room, so a room with the same tag twice counts twice;
		// empty tags are skipped, and the LinkedHashMap keeps the descending order.
		try(DatabaseResult result = getDb().query("SELECT tag,COUNT(*) AS total FROM (SELECT tag1 AS tag FROM rooms WHERE is_public=0 UNION ALL SELECT tag2 FROM rooms WHERE is_public=0) t"
			+ " WHERE tag<>'' GROUP BY tag ORDER BY total DESC LIMIT ?", maxResults))
		{
			while (result.row()) tags.put(result.getString("tag"), result.getInt("total"));
		}
		return tags;
	}

	public RoomCategory getStaffPicksCategory()
	{
		// Goes through getCategory, so it may trigger a refresh, and gives null when the
		// configured id is not among the loaded categories.
		if (staffPickedCategoryId > 0) return getCategory(staffPickedCategoryId);
		return null;
	}

	// Get the corresponding cached RoomCategory
	public RoomCategory getCategory(int categoryId)
	{
		checkAge();
		return categories.get(categoryId);
	}

	public Collection<RoomCategory> getCategories()
	{
		checkAge();
		// A values view of the unmodifiable map, so callers can't change it.
		return categories.values();
	}

	public List<NavigatorFrontpageItem> getFrontpageItems()
	{
		checkAge();
		return frontpage;
	}

	public List<Room> getBusiestGuestRooms()
	{
		checkAge();
		// Returns the list itself; a later refresh replaces the field instead of altering this
		// list.
		return busiestGuestRooms;
	}

	public List<Room> getTopRatedGuestRooms()
	{
		checkAge();
		return topRatedGuestRooms;
	}
}
