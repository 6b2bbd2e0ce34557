package ixlevan.game.items;

import ixlevan.Instance;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.storage.SQLHelper;

public abstract class Item
{
	public static final String ERROR_DATA = Character.toString((char) 1);

	public int id;
	public ItemDefinition definition;
	public String state;
	public String data;

	// if true, the item still has to be updated in the database
	private boolean requiresDbUpdate;

	public boolean is(char flag)
	{
		return definition.is(flag);
	}

	public boolean is(Class<? extends RoomItem> roomClass)
	{
		return definition.is(roomClass);
	}
	
	/** Marks this item as needing a database update */
	public final void requireDbUpdate()
	{
		requiresDbUpdate = true;
	}
	
	/** Called after this item has been updated in the database */
	public final void dbUpdated()
	{
		requiresDbUpdate = false;
	}
	
	public final boolean requiresDbUpdate()
	{
		return requiresDbUpdate;
	}
	
	public boolean create(int ownerId)
	{
		if(id == 0) {
			id = Instance.get().getDb().executeReturnKey("INSERT INTO items(definition_id,owner_id,state,data) VALUES ("+definition.id+","+ownerId+",'"+SQLHelper.escape(state)+"','"+SQLHelper.escape(data)+"')");
			if(id > 0) {
				return true;
			}
		}

		return false;
	}

	public void delete()
	{
		Instance.get().getDb().execute("DELETE FROM items WHERE id="+id);
	}
}
