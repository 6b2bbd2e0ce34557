package ixlevan.game.items;

import ixlevan.game.rooms.items.RoomItem;

/**
 * A row of itemdefinitions: what an item looks like, how it stands in a room and which RoomItem
 * class gives it its behaviour.
 */
public class ItemDefinition {
	/** Package of the behaviour classes; the behaviour column is relative to it. */
	public static final String ROOM_ITEM_PACKAGE = "ixlevan.game.rooms.items.";
	
	public int id;
	public String sprite;
	public String name;
	/** 'S' for a floor item, 'I' for a wall item. */
	public char type;
	/** Other flag letters, e.g. "T^O": T tradeable, X solid, ^ stackable, O walkable, C chair, B bed, _ not giftable. */
	public String flags;
	public byte length;
	public byte width;
	public float height;
	/** Effect given to an avatar standing on the item, 0 for none. */
	public int effectId;
	/** Class data, read by the behaviour class. */
	public String data;
	/** Behaviour class; set by ItemManager, never null. */
	Class<? extends RoomItem> roomClass;
	
	/**
	 * Checks the type letter ('S' or 'I') or one of the flag letters.
	 */
	public boolean is(char flag) {
		return type == flag || (flags != null && flags.indexOf(flag) != -1);
	}
	
	/**
	 * Checks whether the behaviour class is the given class or a subclass of it, so a
	 * RandomTeleporterItem is a TeleporterItem too.
	 */
	public boolean is(Class<? extends RoomItem> roomClass) {
		return this.roomClass != null && roomClass.isAssignableFrom(this.roomClass);
	}
	
	public char getType() {
		return type;
	}
	
	/**
	 * Returns a new, not yet stored inventory item of this definition.
	 */
	public InventoryItem newItem() {
		InventoryItem item = new InventoryItem();
		item.definition = this;
		item.state = "";
		item.data = "";
		return item;
	}
	
	/**
	 * Returns a new instance of the behaviour class with this definition set, or null when the
	 * class cannot be instantiated.
	 */
	public RoomItem createRoomItem() {
		try {
			RoomItem item = roomClass.getDeclaredConstructor().newInstance();
			item.definition = this;
			return item;
		}
		catch (Exception ex) {
			return null;
		}
	}
}
