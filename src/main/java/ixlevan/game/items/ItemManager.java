package ixlevan.game.items;

import ixlevan.game.GameManager;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.game.rooms.items.RoomWallItem;
import ixlevan.game.rooms.items.floor.GenericFloorItem;
import ixlevan.game.rooms.items.wall.GenericWallItem;
import ixlevan.storage.DatabaseResult;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the item definitions and reads and stores items outside rooms.
 */
public class ItemManager extends GameManager.Component {
	private Map<Integer, ItemDefinition> definitions;
	
	public ItemManager(GameManager gameMgr) {
		super(gameMgr);
		// Empty until reloadDefinitions() runs, so lookups return null before then.
		definitions = Collections.emptyMap();
	}
	
	@SneakyThrows
	public void reloadDefinitions() {
		// Built in a local map and assigned only after every row is read, so readers never see a
		// half-filled map.
		Map<Integer, ItemDefinition> tmpDefinitions = new HashMap<>();
		
		try (DatabaseResult result = getDb().query("SELECT * FROM itemdefinitions")) {
			while (result.row()) {
				ItemDefinition def = new ItemDefinition();
				def.id = result.getInt("id");
				def.sprite = result.getString("sprite");
				def.name = result.getString("name");
				String type = result.getString("type");
				def.type = (type != null && !type.isEmpty()) ? type.charAt(0) : 'S';
				def.flags = result.getString("flags");
				def.length = result.getByte("length");
				def.width = result.getByte("width");
				def.height = result.getFloat("height");
				def.effectId = result.getInt("effect_id");
				def.data = result.getString("data");
				def.roomClass = loadRoomClass(def, result.getString("behaviour"));
				tmpDefinitions.put(def.id, def);
			}
		}
		
		definitions = tmpDefinitions;
		
		getLogger().info(this, String.format("Loaded %d item definitions.", definitions.size()));
	}
	
	/**
	 * Loads the behaviour class named relative to ixlevan.game.rooms.items, e.g. "floor.DiceItem",
	 * as the chat commands load theirs. An empty name, or one that names no RoomItem class of the
	 * definition's kind, gives the generic floor or wall item; the latter is logged.
	 */
	private Class<? extends RoomItem> loadRoomClass(ItemDefinition def, String className) {
		boolean isWallItem = def.is('I');
		Class<? extends RoomItem> fallback = isWallItem ? GenericWallItem.class : GenericFloorItem.class;
		if (className == null || className.isEmpty()) {
			return fallback;
		}
		
		try {
			Class<?> roomClass = Class.forName(ItemDefinition.ROOM_ITEM_PACKAGE + className);
			// A wall definition needs a wall item class and a floor definition a floor one.
			if ((isWallItem ? RoomWallItem.class : RoomFloorItem.class).isAssignableFrom(roomClass)) {
				return roomClass.asSubclass(RoomItem.class);
			}
		}
		catch (Exception ex) {
		}
		
		getLogger().warning(this, String.format("Item definition #%d names the unknown behaviour '%s'; using %s.", def.id, className, fallback.getSimpleName()));
		return fallback;
	}
	
	public ItemDefinition getDefinition(int definitionId) {
		return definitions.get(definitionId);
	}
	
	public Collection<ItemDefinition> getAllDefinitions() {
		return definitions.values();
	}
	
	/**
	 * Returns the definitions whose behaviour is the given class or a subclass of it.
	 */
	public List<ItemDefinition> getDefinitionsByRoomClass(Class<? extends RoomItem> roomClass) {
		List<ItemDefinition> result = new ArrayList<>();
		for (ItemDefinition def : definitions.values()) {
			if (def.is(roomClass)) {
				result.add(def);
			}
		}
		return result;
	}
	
	/**
	 * Stores the item for the given owner, outside any room: a new item (id 0) is inserted, an
	 * existing one updated.
	 */
	public void storeItem(InventoryItem item, int ownerId) {
		if (item.id == 0) {
			item.create(ownerId);
		} else {
			item.update(ownerId);
		}
	}
	
	/**
	 * Reads one item, wherever it is, or returns null when there is no such item or its
	 * definition is unknown.
	 */
	@SneakyThrows
	public InventoryItem getItem(int itemId) {
		try (DatabaseResult result = getDb().query("SELECT * FROM items WHERE id=?", itemId)) {
			if (result.row()) {
				return parseItem(result);
			}
		}
		return null;
	}
	
	/**
	 * Reads the items the user owns that are in no room.
	 */
	@SneakyThrows
	List<InventoryItem> getInventoryItemsForUser(int userId) {
		List<InventoryItem> items = new ArrayList<>();
		try (DatabaseResult result = getDb().query("SELECT * FROM items WHERE owner_id=? AND room_id=0", userId)) {
			while (result.row()) {
				InventoryItem item = parseItem(result);
				if (item != null) {
					items.add(item);
				}
			}
		}
		return items;
	}
	
	/**
	 * Returns the room the item stands in, or 0 when it is in none or does not exist.
	 */
	public int getItemRoomId(int itemId) {
		return getDb().queryInt("SELECT room_id FROM items WHERE id=?", itemId);
	}
	
	private InventoryItem parseItem(DatabaseResult result) {
		ItemDefinition def = getDefinition(result.getInt("definition_id"));
		if (def == null) {
			return null;
		}
		
		InventoryItem item = new InventoryItem();
		item.id = result.getInt("id");
		item.definition = def;
		item.state = result.getString("state");
		item.data = result.getString("data");
		return item;
	}
}
