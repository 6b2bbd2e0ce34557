/*
 * Wall item that fills in a fixed default state whenever it joins a room with a null or empty
 * state.
 */
package ixlevan.game.rooms.items.wall;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.items.RoomWallItem;

public class PostItItem extends RoomWallItem
{
	@Override
	public void onRoomAdd(RoomInstance room)
	{
		if (this.state == null || this.state.isEmpty())
		{
			this.state = "FFFF33";
		}
	}
}
