/*
 * Floor goal bound to one team from its definition data; it reports that team and, through
 * BallGame, its opponent.
 */
package ixlevan.game.rooms.items.minigame.ball;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.minigames.GameTeam;
import ixlevan.game.rooms.minigames.game.BallGame;

public class GoalItem extends RoomFloorItem
{
    private GameTeam.ETeam teamId;

    @Override
    public void onRoomAdd(RoomInstance room)
    {
        // valueOf throws IllegalArgumentException unless the data is exactly a team name.
        teamId = GameTeam.ETeam.valueOf(definition.data);
    }

    public GameTeam.ETeam getTeamId()
    {
        return teamId;
    }
    public GameTeam.ETeam getOpponentId()
    {
        return BallGame.getOpponent(teamId);
    }
}
