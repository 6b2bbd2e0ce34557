package ixlevan.game.rooms.items.minigame.banzai;

import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.minigames.GameTeam;
import ixlevan.game.rooms.minigames.GameUserPlayer;
import ixlevan.game.rooms.minigames.game.BanzaiGame;

public class GameTileItem extends RoomFloorItem
{
    /**
     * Levels run 0 to 2. Only level 2 locks a tile.
     */
    public static final int LEVEL_EMPTY = 0;
    public static final int LEVEL_MEDIUM = 1;
    public static final int LEVEL_LOCKED = 2;

    private GameTeam.ETeam teamId;
    private int level;

    private GameUserPlayer pendingPlayer;
    private boolean pendingReady;

    @Override
    public void onAvatarStepOn(RoomAvatar avatar)
    {
        // Check locked
        if (isLocked()) return;

        // Only assign users
        if (!(avatar instanceof RoomUser)) return;

        // Break if not a player
        GameUserPlayer player = ((RoomUser)avatar).getPlayer();
        if (player == null) return;

        // Check game
        if (!(player.getGame() instanceof BanzaiGame) || !player.getGame().isRunning()) return;

        // Set pending player and tick
        pendingPlayer = player;
        ((BanzaiGame)player.getGame()).tileUpdated(this);
    }

    /**
     * Update the tiles state
     * @param isEnabled
     * @param teamId
     * @param level
     */
    public void update(boolean isEnabled, GameTeam.ETeam teamId, int level)
    {
        this.teamId = teamId;
        this.level = level;

        // Calculate state
        if (this.teamId == null)
        {
            setState((isEnabled) ? 1 : 0);
        }
        else
        {
            // The state packs team and level as (ordinal+1)*3+level. Ordinal 0 gives 3 to 5 and
            // ordinal 1 gives 6 to 8, leaving 0 and 1 for unowned tiles. Level must stay within 0
            // to 2 or values overlap the next team.
            setState((teamId.ordinal() + 1) * 3 + level);
        }
    }

    /**
     * Team id that this tile belongs to
     * @return Assigned Team Id, null if none
     */
    public GameTeam.ETeam getTeamId()
    {
        return teamId;
    }

    /**
     * Level of this tile
     * @return Value of 0 to 2
     */
    public int getLevel()
    {
        return level;
    }

    /**
     * Checks if the tile is locked
     * @return True is locked
     */
    public boolean isLocked()
    {
        return level == LEVEL_LOCKED;
    }

    /**
     * Last player who touched this tile
     * @return GameUserPlayer
     */
    public GameUserPlayer getPendingPlayer()
    {
        return pendingPlayer;
    }

    /**
     * Clears the last player that touched this tile
     */
    public void clearPendingPlayer()
    {
        pendingPlayer = null;
        pendingReady = false;
    }

    /**
     * Toggles the timer
     * @return True is timer expired
     */
    public boolean updatePendingTimer()
    {
        // Return TRUE and don't set if timer is expired
        if (pendingReady) return true;

        // Set pending ready ot TRUE
        pendingReady = true;
        return false;
    }

    /**
     * Generates the state of a game tile item
     * @param isEnabled
     * @param teamId
     * @param level
     * @return Generated state
     */
    public static String generateState(boolean isEnabled, GameTeam.ETeam teamId, int level)
    {
        // This uses the same packing as update for owned tiles. A disabled tile is always "0",
        // whatever its team.
        return (!isEnabled) ? "0" : Integer.toString((teamId.ordinal() + 1) * 3 + level);
    }
}
