/*
 * Floor item tied to one team, read on room add; setScore writes the number into the item's state.
 */
package ixlevan.game.rooms.items.minigame;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.games.GameScoreboardItem;
import ixlevan.game.rooms.minigames.GameTeam;

public class ScoreboardItem extends GameScoreboardItem
{
    private GameTeam.ETeam team;

    @Override
    public void onRoomAdd(RoomInstance room)
    {
        // valueOf throws IllegalArgumentException when the data is not exactly a team constant
        // name.
        team = GameTeam.ETeam.valueOf(definition.data);
    }

    public void setScore(int score)
    {
        setState(Integer.toString(score));
    }

    public GameTeam.ETeam getTeamId()
    {
        return team;
    }
}
