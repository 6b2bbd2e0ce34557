/*
 * Makes a floor item that players kick by toggling it. An adjacent user facing the item shoots it
 * along their body direction. An adjacent user facing elsewhere turns toward it, and a distant
 * user who can move walks to the tile in front of it. shoot slides the item across up to the given
 * number of open tiles, moves it in the room and broadcasts a slide from its old position.
 */
package ixlevan.game.rooms.items.floor;

import ixlevan.communication.messages.outgoing.room.engine.SlideObjectBundleMessageComposer;
import ixlevan.game.rooms.geometry.Direction;
import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;

public class ShootableItem extends RoomFloorItem
{
	@Override
	public void onAvatarStepOn(RoomAvatar avatar) {}

	@Override
	public boolean onToggle(RoomUser user, int instruction)
	{
		RoomTile tile = this.getTile();

		if (user.getTile().touches(tile))
		{
			if (user.bodyDirection == Direction.calculateDirection(user.getTile().x, user.getTile().y, tile.x, tile.y))
			{
				this.shoot(user, 3);
			}
			else
			{
				user.lookTo(tile, false);
			}
		}
		else if (user.canMove())
		{
			user.setGoal(this.getTileInFront());
		}

		return true;
	}

	public boolean shoot(RoomAvatar avatar, int maxTiles)
	{
		RoomTile from = this.getTile();
		RoomTile to = from;

		for (int moved = 0; moved < maxTiles; moved++)
		{
			RoomTile tile = this.getRoom().getMap().getTile(to.x + avatar.bodyDirection.modX, to.y + avatar.bodyDirection.modY);

			if (tile == null || !tile.isOpen())
			{
				break;
			}
			else
			{
				to = tile;
			}
		}

		// With no open tile ahead nothing moved, so there is no state change or broadcast.
		if (to == from)
		{
			return false;
		}
		else
		{
			float fromZ = this.z;

			try
			{
				this.getRoom().moveItem(this.id, to.x, to.y, this.rotation, false);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			this.setState(1);

			this.getRoom().broadcast(SlideObjectBundleMessageComposer.compose(this, from, fromZ, null));
			return true;
		}
	}
}
