/*
 * Floor item whose state string shows a score; setScore(7) stores "7".
 */
package ixlevan.game.rooms.games;

import ixlevan.game.rooms.items.RoomFloorItem;

public abstract class GameScoreboardItem extends RoomFloorItem
{
	public void setScore(int score)
	{
		setState(Integer.toString(score));
	}
}
