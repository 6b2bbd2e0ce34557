/*
 * Tile-claiming minigame where players colour game tiles for their team by stepping on them,
 * ending once every tile counted at start is sealed. Start resets the counter, sets a start delay
 * of 3, counts tiles and enables apparatus items; when the delay ends, all tiles are reset to
 * unowned level 0. Each pulse claims or raises the tile a player stepped onto on the previous
 * pulse. On stop, winners get a stored win, sealed tiles are added to each player's stored total,
 * tiles are cleared and apparatus items show the winner.
 */
package ixlevan.game.rooms.minigames;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.minigame.banzai.ApparatusItem;
import ixlevan.game.rooms.items.minigame.banzai.GameTileItem;
import ixlevan.storage.Database;

public class BanzaiGame extends Game {

    /**
     * Tiles still able to be sealed: counted at start and lowered as each tile reaches level 2.
     */
    private int sealableTileCount;


    public BanzaiGame(RoomInstance room)
    {
        super(room);
    }

    @Override
    protected void onStart()
    {
        this.setStartDelay(3);
        this.sealableTileCount = 0;
    }

    @Override
    protected void onStartProcessItem(RoomFloorItem item)
    {
        if (item instanceof GameTileItem)
        {
            this.sealableTileCount++;
        }
        else if (item instanceof ApparatusItem)
        {
            ((ApparatusItem)item).enable();
        }
    }

    @Override
    protected void onStartDelayExpired()
    {
        for (RoomFloorItem item : this.getRoom().getFloorItems())
        {
            if (item instanceof GameTileItem)
            {
                ((GameTileItem)item).setState(true, null, 0);
            }
        }
    }

    @Override
    protected void onStop(GameTeam winner)
    {
        Database db = ixlevan.Instance.get().getDb();

        if (winner != null)
        {
            for (GameUserPlayer player : winner.getPlayers())
            {
                db.execute(new StringBuilder("UPDATE users SET bb_wins=bb_wins + 1 WHERE id=")
                        .append(player.getUser().getInfo().id)
                        .toString());
            }
        }

        for (GameTeam team : this.getTeams())
        {
            for (GameUserPlayer player : team.getPlayers())
            {
                // The cast relies on createValuesForPlayer, which gives every player a
                // BanzaiValues.
                BanzaiValues values = (BanzaiValues)player.getValues();
                if (values.sealedTileCount > 0)
                {
                    db.execute(new StringBuilder("UPDATE users SET bb_tiles=bb_tiles + ")
                            .append(values.sealedTileCount)
                            .append(" WHERE id=")
                            .append(player.getUser().getInfo().id)
                            .toString());
                }
            }
        }
    }

    @Override
    protected void onStopProcessItem(RoomFloorItem item, GameTeam winner)
    {
        if (item instanceof GameTileItem)
        {
            GameTileItem tile = (GameTileItem)item;
            tile.setState(0);
        }
        else if (item instanceof ApparatusItem)
        {
            ApparatusItem apparatus = (ApparatusItem)item;
            apparatus.showWinner(winner != null ? winner.getId() : null);
        }
    }

    @Override
    protected void onPulse()
    {
        for (GameTeam team : this.getTeams())
        {
            for (GameUserPlayer player : team.getPlayers())
            {
                BanzaiValues values = (BanzaiValues)player.getValues();

                // A tile noticed on the previous pulse is handled now, one pulse after the player
                // arrived on it.
                if (values.pendingTile != null)
                {
                    GameTileItem tile = values.pendingTile;
                    values.pendingTile = null;
                    // Tiles already at level 2 are sealed and left as they are; stepping on one
                    // only updates lastTile.
                    if (tile.getLevel() < 2)
                    {
                        // A tile of another team, or of no team, is taken over at level 0, while
                        // an own-team tile goes up a level. Example: a Red player on a Red level-1
                        // tile raises it to 2, sealing it, but a Blue player on that tile resets
                        // it to Blue level 0.
                        if (tile.getTeamId() != team.getId())
                            tile.setState(true, team.getId(), 0);
                        else
                            tile.setState(true, team.getId(), tile.getLevel() + 1);

                        player.addScore(1);

                        if (tile.getLevel() == 2)
                        {
                            this.sealableTileCount--;
                            values.sealedTileCount++;
                        }
                    }

                    values.lastTile = tile;
                }

                RoomFloorItem item = player.getUser().getTile().topItem;
                // Comparing with lastTile stops a player who stands still from claiming the same
                // tile every pulse; they must step off and back on.
                if (item instanceof GameTileItem && item != values.lastTile)
                    values.pendingTile = (GameTileItem)item;
            }
        }

        // Once every counted tile is sealed, the game stops itself.
        if (this.sealableTileCount <= 0)
        {
            this.stop();
        }
    }

    @Override
    public GameUserPlayer.GameValues createValuesForPlayer()
    {
        return new BanzaiValues();
    }


    private class BanzaiValues implements GameUserPlayer.GameValues {
        public GameTileItem pendingTile, lastTile;
        public int sealedTileCount;
    }

}
