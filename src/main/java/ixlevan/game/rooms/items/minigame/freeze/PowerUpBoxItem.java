package ixlevan.game.rooms.items.minigame.freeze;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.minigames.GameUserPlayer;
import ixlevan.game.rooms.minigames.game.FreezeGame;
import ixlevan.game.util.GameUtil;

/**
 * Freeze power-up box. Crushing it stores a power-up, which is then encoded into the item state.
 */
public class PowerUpBoxItem extends RoomFloorItem
{
	private boolean isCrushed;
	private EPowerUp powerUp;
	
	@Override
	public void onRoomAdd(RoomInstance room)
	{
		this.reset();
	}

	@Override
	public void onGenerateMapTile(RoomTile tile)
	{
		if (tile != null)
		{
			// A crushed box marks its map tile open and an intact box marks it closed.
			tile.state = (this.isCrushed)? RoomTile.OPEN : RoomTile.CLOSED;
		}
	}

	@Override
	public boolean onToggle(RoomUser user, int instruction)
	{
		// ToggleItemAction toggles with no user.
		if (user == null) return false;
		// The box is crushed with Life before the game checks run. Only a running freeze game
		// replaces that with a random roll.
		this.crush(EPowerUp.Life);
		GameUserPlayer player = user.getPlayer();
		
		if (player != null && player.getGame() instanceof FreezeGame)
		{
			if (player.getGame().isRunning())
			{
				FreezeGame.FreezeValues values = (FreezeGame.FreezeValues) player.getValues();
				
				this.crush(GameUtil.getRandomElement(EPowerUp.values()));
				user.getSession().sendWhisperNotif(this.powerUp.toString());

				return true;
			}
		}

		return false;
	}

	public void reset()
	{
		this.update(false, EPowerUp.None);
	}
	
	public void crush(EPowerUp powerUp)
	{
		this.update(true, powerUp);
	}
	
	private void update(boolean isCrushed, EPowerUp powerUp)
	{
		this.isCrushed = isCrushed;
		this.powerUp = powerUp;

		// State is 0 when intact, else (ordinal + 1) * 1000. For example, None gives 1000 and Life
		// (ordinal 5) gives 6000.
		this.setState((isCrushed? ((powerUp.ordinal() + 1) * 1000) : 0));
		// Keeps the tile's map state in step with isCrushed.
		this.onGenerateMapTile(this.getTile());
	}
	
	/**
	 * Order matters here, because the ordinal is encoded into the item state.
	 */
	public static enum EPowerUp
	{
		None,
		PerpendicularExplosion,
		MultiBalls,
		DiagonalExplosion,
		MegaExplosion,
		Life,
		Shield
	}
}
