/*
 * Passes when enough selected items share their state with another selected item on the same row
 * or column.
 */
package ixlevan.game.rooms.items.wired.conditions;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.wired.WiredCondition;

import java.util.List;

//match items state(9)
public class ItemsMatchCondition extends WiredCondition
{
	private static final int PARAM_MINMATCH = 0;
	private static final int PARAM_FORMATION = 1;
	

	@Override
	public int getInterface() 
	{ 
		return 9; 
	}
	
	@Override
	protected int getAmountOfParams() 
	{
		return 2;
	}

	@Override
	public boolean evaluate(RoomUser user) 
	{
		int count = 0;
		
		int formation = this.getParam(PARAM_FORMATION);
		List<RoomFloorItem> selected = getSelectedItems();
		
		for (RoomFloorItem item : selected)
		{
			for (RoomFloorItem someItem : selected)
			{
				if (someItem != item)
				{
					if (someItem.state.equals(item.state))
					{
						//formation 0 matches items on the same row, 1 on the same column.
						if (formation == 0 && someItem.y == item.y || formation == 1 && someItem.x == item.x)
						{
							// The break counts each item at most once. Example: A, B and C lie on
							// row y=2, A and B have state "1" and C has "0". With formation 0, A
							// and B count and C does not, so the count is 2.
							count++;
							
							break;
						}
					}
				}
			}
		}
		
		// A minimum of 0 always passes. Any formation value other than 0 or 1 keeps the count at
		// 0.
		return count >= this.getParam(PARAM_MINMATCH);
	}
}
