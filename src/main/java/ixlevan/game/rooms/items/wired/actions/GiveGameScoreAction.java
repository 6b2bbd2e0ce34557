/*
 * Adds a configured number of points to the triggering player's team while that player's game is
 * running, up to a per-game use limit.
 */
package ixlevan.game.rooms.items.wired.actions;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.game.rooms.minigames.GameUserPlayer;

public class GiveGameScoreAction extends WiredAction
{
	public static final int PARAM_POINTS = 0;
	public static final int PARAM_USELIMIT = 1;
	
	private int timesUsed;
	private int gameId;
	
	@Override
	public int getInterface()
	{
		return 6;
	}

	@Override
	protected int getAmountOfParams()
	{
		return 2;
	}

	@Override
	public boolean requiresUser()
	{
		return true;
	}
	
	@Override
	public void execute(RoomUser user)
	{
		GameUserPlayer player = user.getPlayer();
		if (player == null) return;
		
		if (player.getGame().isRunning() && getParam(PARAM_POINTS) > 0)
		{
			// The use count is kept per game: when a new game id is seen, counting restarts from
			// 0.
			if (player.getGame().getId() != gameId)
			{
				this.timesUsed = 0;
				this.gameId = player.getGame().getId();
			}
			
			// A limit of 0 means unlimited. With a limit of 2, the third call in the same game
			// adds nothing.
			if (getParam(PARAM_USELIMIT) == 0 || timesUsed < getParam(PARAM_USELIMIT))
			{
				this.timesUsed++;
				player.getTeam().addScore(getParam(PARAM_POINTS));
			}
		}
	}
}
