/*
 * Floor item whose state string encodes a display: 0 off, 1 on, 1 or 2 plus a team ordinal for
 * leader or winner, 3 for all teams.
 */
package ixlevan.game.rooms.items.minigame.banzai;

import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.minigames.GameTeam;

public class ApparatusItem extends RoomFloorItem
{
    public void enable()
    {
        setState(1);
    }

    public void disable()
    {
        setState(0);
    }

    public void showLeader(GameTeam.ETeam teamId)
    {
        // Set specific color
        if (teamId != null)
        {
            // For example, a team with ordinal 2 gives state "12".
            setState("1" + teamId.ordinal());
        }
        // Clear state
        else
        {
            setState("1");
        }

    }

    public void showWinner(GameTeam.ETeam teamId)
    {
        // Set specific color
        if (teamId != null)
        {
            setState("2" + teamId.ordinal());
        }
        // Show all teams
        else
        {
            setState("3");
        }
    }

    /**
     * When a timeout fires, the display goes back to state 0.
     */
    @Override
    protected void onTimeout()
    {
        // Disable on Timeout
        disable();
    }
}
