/*
 * Shared base for wired triggers, conditions and actions. Their settings (selection type, up to
 * five selected item ids, text, integer params and item snapshots) live as JSON in the data field.
 * reloadSettings parses data into the fields through onUnwrap, and saveSettings writes the fields
 * back through onWrap and flags a database update. A trigger also registers itself with its room
 * on add, and with each selected item when selected, and detaches from both on removal. Subclasses
 * extend onWrap and onUnwrap and must call the super versions so the shared keys stay in the JSON.
 */
package ixlevan.game.rooms.items.wired;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.net.protocol.ServerMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WiredItem extends RoomFloorItem
{
	/**
	 * selectItem ignores ids beyond this count, so a sixth id is silently dropped. The snapshot
	 * lists also use it as their starting capacity.
	 */
	public static final int SELECT_LIMIT = 5;
	public static final int PARAM_STATE = 0;
	public static final int PARAM_ROTATION = 1;
	public static final int PARAM_POSITION = 2;
	
	private int selectionType;
	private List<Integer> selectedIds;
	private String text;
	private int[] params;
	protected List<ItemSnapshot> snapshots;

	/**
	 * Flips on each flash, so the temporary state alternates between "0" and "1".
	 */
	private boolean flashToggle;

	/**
	 * Final, so every wired item registers the same way. Settings load here only if the room's
	 * content is already loaded; otherwise the fields stay unset until something calls
	 * reloadSettings.
	 */
	@Override
	public final void onRoomAdd(RoomInstance room)
	{
		// Triggers join the room's list on loading and placing, and leave it in onRoomRemove.
		if (this instanceof WiredTrigger)
		{
			room.addTrigger((WiredTrigger) this);
		}

		if (room.isContentLoaded())
		{
			this.reloadSettings();
		}
	}

	@Override
	public void onRoomRemove(RoomInstance room)
	{
		if (this instanceof WiredTrigger)
		{
			room.removeTrigger((WiredTrigger) this);
		}

		// Stored settings are discarded, not kept for a later placement.
		this.data = "{}";
		this.selectionType = 0;

		// Runs before selectedIds is nulled, because it walks that list to detach a trigger from
		// each selected item.
		this.clearSelectedItems();

		this.selectedIds = null;
		this.text = null;
		this.params = null;
		this.snapshots = null;
	}

	public void reloadSettings()
	{
		// A fresh list, because onUnwrap adds each stored id through selectItem.
		this.selectedIds = new ArrayList<Integer> (0);
		
		// An empty or null data is read as an empty object. onUnwrap then sets selection type 0,
		// text "" and params all zero, and leaves snapshots untouched.
		if (this.data == null || this.data.isEmpty())
		{
			this.data = "{}";
		}
		
		try
		{
			JSONObject data = new JSONObject(this.data);
			this.onUnwrap(data);
		}
		catch (Exception e)
		{
			// On a parse failure the error is printed and the fields keep whatever onUnwrap had
			// set before it threw.
			e.printStackTrace();
		}
	}

	/**
	 * If onWrap throws, data keeps its previous value, but requireDbUpdate is still called.
	 */
	public void saveSettings()
	{
		try
		{
			JSONObject data = new JSONObject();
			this.onWrap(data);

			this.data = data.toString();
		}
		catch (Exception e)
		{
		}

		this.requireDbUpdate();
	}
	
	/**
	 * Keys are written only for non-default values, so an item with nothing set saves as "{}". For
	 * example, selection type 0, ids 12 and 15, empty text and two params write only ids and prm.
	 * A params array of any length above zero is written even if every value is 0.
	 */
	protected void onWrap(JSONObject data) throws Exception
	{
		if (this.selectionType != 0)
		{
			data.put("sel", this.selectionType);
		}
		
		if (this.selectedIds.size() > 0)
		{
			data.put("ids", this.selectedIds);
		}

		if (this.text.length() > 0)
		{
			data.put("txt", this.text);
		}

		if (this.params.length > 0)
		{
			data.put("prm", this.params);
		}

		if (this.snapshots != null)
		{
			// Each snapshot becomes an array in the fixed order item id, x, y, z, rotation, state,
			// which onUnwrap reads back by position 0 to 5.
			List<JSONArray> arrays = new ArrayList<JSONArray> (SELECT_LIMIT);

			for (ItemSnapshot snapshot : this.snapshots)
			{
				JSONArray array = new JSONArray();

				array.put(snapshot.itemId);
				array.put(snapshot.x);
				array.put(snapshot.y);
				array.put(snapshot.z);
				array.put(snapshot.rotation);
				array.put(snapshot.state);

				arrays.add(array);
			}

			data.put("mem", arrays);
		}
	}
	
	/**
	 * Missing keys fall back to 0 for sel and "" for txt. Params always get a new zeroed array
	 * sized by the subclass.
	 */
	protected void onUnwrap(JSONObject data) throws Exception
	{
		this.selectionType = data.optInt("sel");

		JSONArray array = data.optJSONArray("ids");
		if (array != null)
		{
			for (int x = 0; x < array.length(); x++)
			{
				// Stored ids go through selectItem, so the five-item limit applies again and
				// triggers reattach to their items.
				this.selectItem(array.getInt(x));
			}
		}
		
		this.text = data.optString("txt");
		
		// Values stored beyond this size are dropped by setParam. For example, stored params 3,4,5
		// with two params give 3,4.
		this.params = new int[this.getAmountOfParams()];
		array = data.optJSONArray("prm");
		if (array != null)
		{
			for (int x = 0; x < array.length(); x++)
			{
				this.setParam (x, array.getInt(x));
			}
		}
		
		JSONArray arrays = data.optJSONArray("mem");
		// Snapshots are replaced only when "mem" is present. Entries that are not arrays are
		// skipped, and missing numbers inside an entry read as 0.
		if (arrays != null)
		{
			this.snapshots = new ArrayList<ItemSnapshot> (SELECT_LIMIT);
			for (int x = 0; x < arrays.length(); x++)
			{
				ItemSnapshot snapshot = new ItemSnapshot();

				if ((array = arrays.optJSONArray(x)) != null)
				{
					snapshot.itemId = array.optInt(0);
					snapshot.x = array.optInt(1);
					snapshot.y = array.optInt(2);
					// z is stored as a JSON number and narrowed to float, and rotation is narrowed
					// to byte.
					snapshot.z = (float) array.optDouble(3);
					snapshot.rotation = (byte) array.optInt(4);
					snapshot.state = array.optString(5);

					this.snapshots.add(snapshot);
				}
			}
		}
	}

	public abstract int getInterface();
	
	protected abstract int getAmountOfParams();

	public final int[] getParams()
	{
		return this.params;
	}
	
	/**
	 * An out-of-range index returns 0 instead of throwing.
	 */
	public final int getParam(int param)
	{
		if (param >= 0 && param < this.params.length)
		{
			return this.params[param];
		}
		
		return 0;
	}
	
	/**
	 * An out-of-range index is ignored.
	 */
	public final void setParam(int param, int value)
	{
		if (param >= 0 && param < this.params.length)
		{
			this.params[param] = value;
		}
	}
	
	public final String getText()
	{
		return this.text;
	}
	
	public final void setText(String text)
	{
		this.text = text;
	}

	public final int getSelectionType()
	{
		return this.selectionType;
	}

	public final void setSelectionType(int selectionType)
	{
		this.selectionType = selectionType;
	}

	/**
	 * For a trigger, it first detaches from each selected item still present in the room, and then
	 * forgets all ids.
	 */
	public final void clearSelectedItems()
	{
		if (this instanceof WiredTrigger)
		{
			for (RoomFloorItem item : this.getSelectedItems())
			{
				item.removeTrigger((WiredTrigger) this);
			}
		}

		this.selectedIds.clear();
	}

	/**
	 * Duplicates are not checked, so a repeated id is stored again and counts toward the limit. A
	 * trigger attaches to the item only if the room currently has it, and the item is cast to a
	 * floor item.
	 */
	public final void selectItem(int itemId)
	{
		if (this.selectedIds.size() < SELECT_LIMIT)
		{
			this.selectedIds.add(itemId);
		
			if (this instanceof WiredTrigger)
			{
				RoomItem item = this.getRoom().getItem(itemId);

				if (item != null)
				{
					((RoomFloorItem) item).addTrigger((WiredTrigger) this);
				}
			}
		}
	}

	/**
	 * Returns false instead of failing when the list has been nulled by onRoomRemove.
	 */
	public final boolean isSelected(int itemId)
	{
		return this.selectedIds != null && this.selectedIds.contains(itemId);
	}

	/**
	 * Ids whose items are no longer in the room are skipped, so the result can be shorter than the
	 * id list.
	 */
	public final List<RoomFloorItem> getSelectedItems()
	{
		List<RoomFloorItem> items = new ArrayList<RoomFloorItem> (1);

		for (int itemId : this.selectedIds)
		{
			RoomFloorItem item = (RoomFloorItem) this.getRoom().getItem (itemId);

			if (item != null)
			{
				items.add(item);
			}
		}

		return items;
	}
	
	/**
	 * Rebuilds the snapshots from the selected items present now and saves at once, so data always
	 * carries the latest snapshot.
	 */
	public void updateSnapshots()
	{
		if (this.snapshots != null)
		{
			this.snapshots.clear();
		}
		else
		{
			this.snapshots = new ArrayList<ItemSnapshot> (SELECT_LIMIT);
		}
		
		for (RoomFloorItem item : this.getSelectedItems())
		{
			ItemSnapshot snapshot = new ItemSnapshot();
			snapshot.itemId = item.id;

			// Every field is captured, so params enabled later still find a value to use.
			snapshot.state = item.state;
			snapshot.rotation = item.rotation;
			snapshot.x = item.x;
			snapshot.y = item.y;
			snapshot.z = item.z;

			this.snapshots.add (snapshot);
		}
		
		this.saveSettings();
	}
	
	/**
	 * A copy of the tile's item list, so the caller's list does not follow later changes to the
	 * tile.
	 */
	public final List<RoomFloorItem> getStackedItems()
	{
		return new ArrayList<RoomFloorItem> (this.getTile().getItems());
	}

	/**
	 * Final and always returns false. The settings dialog goes only to a user flagged as room
	 * owner, and other users get nothing.
	 */
	@Override
	protected final boolean onToggle(RoomUser user, int instruction)
	{
		if (user != null && user.hasRoomOwner)
		{
			user.getSession().send(this.getDialog());
		}

		return false;
	}

	public final void flash()
	{
		this.setTempState(this.flashToggle ? "0" : "1");
		this.flashToggle = !this.flashToggle;
	}

	protected abstract ServerMessage getDialog();

	public class ItemSnapshot
	{
		public int itemId;
		public int x;
		public int y;
		public float z;
		public byte rotation;
		public String state;
	}
}
