/*
 * Floor tile that can report the game player standing on it and that gives any user who toggles it
 * a game effect. getPlayer checks the tile holds an avatar before scanning the room's users, so a
 * tile nobody stands on returns null without a scan.
 */
package ixlevan.game.rooms.items.minigame.freeze;

import ixlevan.game.rooms.instance.RoomHuman;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.minigames.GameUserPlayer;

public class GameTileItem extends RoomFloorItem
{
	public GameUserPlayer getPlayer()
	{
		RoomTile tile = this.getTile();
		if (this.getTile().hasAvatar())
		{
			for (RoomUser user : this.getRoom().getAllUsers ())
			{
				// Tiles are compared by reference, so the user must stand on the very tile object
				// this item holds. The first such user with a player wins, and users without one
				// are passed over.
				if (user.getTile() == tile)
				{
					if (user.getPlayer() != null)
					{
						return user.getPlayer();
					}
				}
			}
		}

		return null;
	}
	
	@Override
	public boolean onToggle(RoomUser user, int instruction)
	{
		// ToggleItemAction toggles with no user.
		if (user == null) return false;
		user.setEffect(RoomHuman.EFFECT_GAME, 51);
		return true;
	}

}
