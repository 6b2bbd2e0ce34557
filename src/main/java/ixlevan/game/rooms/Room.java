package ixlevan.game.rooms;

import ixlevan.Instance;
import ixlevan.storage.DatabaseResult;

/**
 * One row of the rooms table. Guest rooms have an owner; public rooms (is_public 1) belong to the
 * hotel. The savers write only the columns of their group.
 */
public class Room {
	public int id;
	public int ownerId;
	public String ownerName;
	public String name;
	public String description;
	/**
	 * The name of the room model (room_models.name) this room is built on.
	 */
	public String model;
	private boolean isPublic;
	public int categoryId;
	/**
	 * 0 = open, 1 = doorbell, 2 = password.
	 */
	public int state;
	public String password;
	public int usersNow;
	public int usersMax;
	public int rating;
	/**
	 * Two slots, from tag1 and tag2; a slot may be null once set by a handler.
	 */
	public String[] tags;
	public String icon;
	public boolean allowPets;
	public boolean allowPetsEat;
	public boolean allowWalkthrough;
	public boolean hideWalls;
	public int wallThickness;
	public int floorThickness;
	public String wallpaper;
	public String floor;
	public String landscape;
	public boolean allKicking;
	public boolean allRights;
	/**
	 * Set by the navigator for rooms on the frontpage; not stored.
	 */
	public boolean isFrontpageItem;

	/**
	 * Rooms read from the same row are equal, so a room is found in lists read on their own.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof Room && ((Room) other).id == this.id;
	}

	@Override
	public int hashCode() {
		return this.id;
	}

	public boolean isGuestRoom() {
		return !isPublic;
	}

	public boolean isPublicRoom() {
		return isPublic;
	}

	/**
	 * Reads the current row of a rooms query; the owner's name comes from the column alias
	 * "owner" (u.username AS owner).
	 */
	public static Room parse(DatabaseResult row) {
		Room room = new Room();
		room.id = row.getInt("id");
		room.ownerId = row.getInt("owner_id");
		room.ownerName = row.getString("owner");
		room.name = row.getString("name");
		room.description = nonNull(row.getString("description"));
		room.model = row.getString("model");
		room.isPublic = row.getBoolean("is_public");
		room.categoryId = row.getInt("category_id");
		room.state = row.getInt("state");
		room.password = nonNull(row.getString("password"));
		room.usersNow = row.getInt("users_now");
		room.usersMax = row.getInt("users_max");
		room.rating = row.getInt("rating");
		room.tags = new String[] { nonNull(row.getString("tag1")), nonNull(row.getString("tag2")) };
		room.icon = nonNull(row.getString("icon"));
		room.allowPets = row.getBoolean("allow_pets");
		room.allowPetsEat = row.getBoolean("allow_pets_eat");
		room.allowWalkthrough = row.getBoolean("allow_walkthrough");
		room.hideWalls = row.getBoolean("hide_walls");
		room.wallThickness = row.getInt("wall_thickness");
		room.floorThickness = row.getInt("floor_thickness");
		room.wallpaper = nonNull(row.getString("wallpaper"));
		room.floor = nonNull(row.getString("floor"));
		room.landscape = nonNull(row.getString("landscape"));
		room.allKicking = row.getBoolean("all_kicking");
		room.allRights = row.getBoolean("all_rights");
		return room;
	}

	public void saveSettings() {
		Instance.get().getDb().execute("UPDATE rooms SET name=?,description=?,state=?,password=?,users_max=?,category_id=?,tag1=?,tag2=?,icon=?"
			+ ",allow_pets=?,allow_pets_eat=?,allow_walkthrough=?,hide_walls=?,wall_thickness=?,floor_thickness=?,all_kicking=?,all_rights=? WHERE id=?",
			name, nonNull(description), state, nonNull(password), usersMax, categoryId, tag(0), tag(1), nonNull(icon),
			allowPets, allowPetsEat, allowWalkthrough, hideWalls, wallThickness, floorThickness, allKicking, allRights, id);
	}

	public void saveUserCount() {
		Instance.get().getDb().execute("UPDATE rooms SET users_now=? WHERE id=?", usersNow, id);
	}

	public void saveDecoration() {
		Instance.get().getDb().execute("UPDATE rooms SET wallpaper=?,floor=?,landscape=? WHERE id=?",
			nonNull(wallpaper), nonNull(floor), nonNull(landscape), id);
	}

	public void saveRating() {
		Instance.get().getDb().execute("UPDATE rooms SET rating=? WHERE id=?", rating, id);
	}

	private String tag(int slot) {
		return (tags != null && tags.length > slot) ? nonNull(tags[slot]) : "";
	}

	private static String nonNull(String value) {
		return value != null ? value : "";
	}
}
