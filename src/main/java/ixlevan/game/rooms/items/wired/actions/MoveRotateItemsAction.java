/*
 * Moves and turns each selected floor item according to two parameters, then asks the room to
 * apply the change and broadcasts a slide only if the room accepts it.
 */
package ixlevan.game.rooms.items.wired.actions;

import ixlevan.communication.messages.outgoing.room.engine.SlideObjectBundleMessageComposer;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.game.util.GameUtil;

//move and rotate items(4)
public class MoveRotateItemsAction extends WiredAction
{	
	public static final int MOVE = 0;
	public static final int ROTATE = 1;
	
	public static final Byte[] ROTATIONS = 
		{
			0,
			2,
			4,
			6
		};

	@Override
	public int getInterface() 
	{ 
		return 4; 
	}
	
	@Override
	protected int getAmountOfParams() 
	{
		return 2;
	}
	
	@Override
	public boolean requiresUser() 
	{
		return false;
	}

	@Override
	public void execute(RoomUser user) 
	{
		//user not needed.
		int move = getParam(MOVE);
		int rotate = getParam(ROTATE);
		
		for (RoomFloorItem item : getSelectedItems())
		{
			int x = item.x;
			int y = item.y;
			
			// Move 1 picks the x or y axis at random and shifts along it by a random delta, 2
			// shifts x only and 3 shifts y only. Values 4 to 7 step one tile: y-1, x+1, y+1, x-1.
			// Any other value leaves the position unchanged.
			if (move == 1)
			{
				if (GameUtil.getRandomInt(0, 1) == 0)
					x += GameUtil.getRandomDelta(-1, 1);
				else
					y += GameUtil.getRandomDelta(-1, 1);
			}
			else if (move == 2)
				x += GameUtil.getRandomDelta(-1, 1);
			else if (move == 3)
				y += GameUtil.getRandomDelta(-1, 1);
			else if (move == 4)
				y--;
			else if (move == 5)
				x++;
			else if (move == 6)
				y++;
			else if (move == 7)
				x--;
			
			byte rotation = item.rotation;
			
			// Rotate 1 adds 2, rotate 2 subtracts 2, and rotate 3 picks one of the four even
			// rotations.
			if (rotate == 1)
				rotation += 2;
			else if (rotate == 2)
				rotation -= 2;
			else if (rotate == 3)
				rotation = GameUtil.getRandomElement(ROTATIONS);
			
			// Wraps around: 6 plus 2 gives 8, which becomes 0, and 0 minus 2 gives -2, which
			// becomes 6.
			if (rotation > 6)
				rotation = 0;
			else if (rotation < 0)
				rotation = 6;
			
			// Taken before moveItem so the slide message carries where the item started.
			RoomTile from = item.getTile();
			float fromZ = item.z;

			// Broadcast only when the move succeeds. The room sends the item update only for a new
			// rotation, so a move is not shown twice.
			if (getRoom().moveItem(item.id, x, y, rotation, rotation != item.rotation))
				getRoom().broadcast(SlideObjectBundleMessageComposer.compose(item, from, fromZ, null));
		}
	}
}
