package ixlevan.game.rooms.items.wired.actions;

import ixlevan.communication.messages.outgoing.room.engine.SlideObjectBundleMessageComposer;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.game.util.GameUtil;

public class MoveRotateItemAction extends WiredAction
{
	/*
	 * param 0: instruction for moving (none, random x or y, random x, random y, up, right, down, left)
	 * param 1: instruction for rotating (none, inc, dec, rand)
	 */
	public static final int MOVE = 0;
	public static final int ROTATE = 1;
	public static final Byte[] ROTATIONS = { 0, 2, 4, 6 };
	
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
		int move = getParam(MOVE);
		int rotate = getParam(ROTATE);
		
		for (RoomFloorItem item : getSelectedItems())
		{
			int x = item.x;
			int y = item.y;
			
			// moving
			if (move == 1)
			{
				// Random move picks one axis at random and offsets it by a random step from -1 to
				// 1.
				if (GameUtil.getRandomInt(0, 1) == 0)
				{
					x += GameUtil.getRandomInt(-1, 1);
				}
				else
				{
					y += GameUtil.getRandomInt(-1, 1);
				}
			}
			else if (move == 2)
			{
				x += GameUtil.getRandomInt(-1, 1);
			}
			else if (move == 3)
			{
				y += GameUtil.getRandomInt(-1, 1);
			}
			else if (move == 4)
			{
				y--; // up
			}
			else if (move == 5)
			{
				x++; // right
			}
			else if (move == 6)
			{
				y++; // down
			}
			else if (move == 7)
			{
				x--; // left
			}
			
			// rotating
			byte rotation = item.rotation;
			if (rotate == 1)
			{
				// Rotation steps by 2 through 0, 2, 4 and 6.
				rotation += 2;
			}
			else if (rotate == 2)
			{
				rotation -= 2;
			}
			else if (rotate == 3)
			{
				rotation = GameUtil.getRandomElement(ROTATIONS).byteValue();
			}
			
			// Wraps around: 6 + 2 = 8 becomes 0, and 0 - 2 = -2 becomes 6.
			if (rotation > 6)
			{
				rotation = 0;
			}
			else if (rotation < 0)
			{
				rotation = 6;
			}
			
			// Tile and height are read before the move so the slide starts where the item was.
			RoomTile from = item.getTile();
			float fromZ = item.z;
			
			// The slide is broadcast only when the room accepts the move. The room sends the item
			// update only for a new rotation, so a move is not shown twice.
			if (getRoom().moveItem(item.id, x, y, rotation, rotation != item.rotation))
			{
				getRoom().broadcast(SlideObjectBundleMessageComposer.compose(item, from, fromZ, null));
			}
		}
	}
}
