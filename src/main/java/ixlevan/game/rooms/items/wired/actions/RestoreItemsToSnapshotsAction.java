package ixlevan.game.rooms.items.wired.actions;

import ixlevan.communication.messages.outgoing.room.engine.SlideObjectBundleMessageComposer;
import ixlevan.game.rooms.instances.RoomTile;
import ixlevan.game.rooms.instances.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.wired.WiredAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//move items to snapshot(3)
public class RestoreItemsToSnapshotsAction extends WiredAction
{
	public static final int PARAM_STATE = 0;
	public static final int PARAM_ROTATION = 1;
	public static final int PARAM_POSITION = 2;
	
	/**
	 * Only fields whose parameter was enabled when taken are filled; the rest keep defaults of 0
	 * or null.
	 */
	private class ItemSnapshot
	{
		public int itemId;
		public int x;
		public int y;
		public float z;
		public byte rotation;		
		public String state;
	}
	
	private List<ItemSnapshot> snapshots;

	@Override
	public int getInterface() 
	{ 
		return 3; 
	}
	
	@Override
	protected int getAmountOfParams() 
	{
		return 3;
	}
	
	@Override
	public boolean requiresUser() 
	{
		return false;
	}

	@Override
	public void execute(RoomUser user) 
	{
		//user not necessary
		List<RoomFloorItem> selected = getSelectedItems();
		
		for (ItemSnapshot snapshot : this.snapshots)
		{
			RoomFloorItem item = (RoomFloorItem)this.getRoom().getItem(snapshot.itemId);
			
			//skip if item is missing or not selected.
			if (!selected.contains(item))
				continue;

			// Current tile and rotation are the defaults, so disabled parameters leave them
			// unchanged; they are captured before moving for the slide message.
			RoomTile from = item.getTile();
			float fromZ = item.z;
			byte newRotation = item.rotation;
			int newX = from.x;
			int newY = from.y;
			
			if (getParam(PARAM_STATE) == 1)
				item.setState(snapshot.state);
			
			if (getParam(PARAM_ROTATION) == 1)
				newRotation = snapshot.rotation;
				
			if (getParam(PARAM_POSITION) == 1)
			{
				newX = snapshot.x;
				newY = snapshot.y;
			}
			
			if (this.getRoom().moveItem(item.id, newX, newY, newRotation, true))
				this.getRoom().broadcast(SlideObjectBundleMessageComposer.compose(item, from, fromZ, null));
		}
	}
	
	/**
	 * Replaces all snapshots with the current values of the selected items, then persists them.
	 */
	public void updateSnapshots()
	{
		this.snapshots.clear();
		
		for (RoomFloorItem item : getSelectedItems())
		{
			ItemSnapshot snapshot = new ItemSnapshot();
			snapshot.itemId = item.id;
			
			if (getParam(PARAM_STATE) == 1)
				snapshot.state = item.state;
			
			if (getParam(PARAM_ROTATION) == 1)
				snapshot.rotation = item.rotation;
			
			if (getParam(PARAM_POSITION) == 1)
			{
				snapshot.x = item.x;
				snapshot.y = item.y;
				snapshot.z = item.z;
			}
			
			this.snapshots.add(snapshot);
		}
		
		this.saveSettings();
	}
	
	@Override
	protected void onWrap(JSONObject data) throws Exception
	{
		super.onWrap(data);
		
		// Each snapshot is stored as [itemId, x, y, z, rotation, state] under "mem"; onUnwrap
		// reads the same indexes, so the order must stay in step.
		List<JSONArray> arrays = new ArrayList<JSONArray>(5);
		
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
	
	@Override
	protected void onUnwrap(JSONObject data) throws Exception
	{
		super.onUnwrap(data);
		
		// The snapshot list is created only here, so settings must be unwrapped before execute or
		// updateSnapshots.
		this.snapshots = new ArrayList<ItemSnapshot>(5);
		
		// A missing "mem" leaves no snapshots; entries that aren't arrays are skipped and missing
		// fields fall back to opt defaults.
		JSONArray arrays = data.optJSONArray("mem");
		
		if (arrays != null)
		{
			for (int x = 0; x < arrays.length(); x++)
			{
				ItemSnapshot snapshot = new ItemSnapshot();
				JSONArray array = arrays.optJSONArray(x);
				
				if (array != null)
				{
					snapshot.itemId = array.optInt(0);
					snapshot.x = array.optInt(1);
					snapshot.y = array.optInt(2);
					snapshot.z = (float)array.optDouble(3);
					snapshot.rotation = (byte)array.optInt(4);
					snapshot.state = array.optString(5);
					
					this.snapshots.add(snapshot);
				}
			}
		}
	}
}
