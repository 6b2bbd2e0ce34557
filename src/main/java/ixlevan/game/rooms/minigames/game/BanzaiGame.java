package ixlevan.game.rooms.minigames.game;

import ixlevan.Instance;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.minigame.banzai.ApparatusItem;
import ixlevan.game.rooms.items.minigame.banzai.GameTileItem;
import ixlevan.game.rooms.minigames.Game;
import ixlevan.game.rooms.minigames.GameTeam;
import ixlevan.game.rooms.minigames.GameUserPlayer;
import ixlevan.storage.Database;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stepped tiles are queued and resolved on later pulses; a player who takes a tile to its locked
 * state gets a point and a locked tile count.
 */
public class BanzaiGame extends Game {
    /**
     * List of all tiles delayed in update - pending revise via revise timer.
     * Only contains tile currently pending changes refer GameTileItem.update
     */
    private List<GameTileItem> pending;
    /**
     * Counts pulses since the time ran out; reset to 0 in onStop, and the end screen is applied
     * once it reaches 6.
     */
    private int gameEndedTimer;
    public BanzaiGame(RoomInstance room) {
        super(room);

        this.pending = new ArrayList<GameTileItem>();
    }

    protected void onStart() {
        /* Hardcoded 3 seconds until game starts. */
        this.setStartDelay(3);

        /* Enable all tile revise items */
        for (RoomFloorItem item : this.getItems()) {
            if (item instanceof ApparatusItem) {
                ApparatusItem apparatus = (ApparatusItem)item;
                apparatus.enable();
            }
        }
    }

    /**
     * Reset all tiles to an active state without a team.
     */
    protected void onStartDelayExpired() {
        for (RoomFloorItem item : this.getItems()) {
            if (item instanceof GameTileItem) {
                GameTileItem tile = (GameTileItem)item;
                // Active, no team, level 0, so every tile starts neutral.
                tile.update(true, null, 0);
            }
        }
    }

    protected void onStop(GameTeam winner) {
        /* After six timer iterations declare the game dead. */
        this.gameEndedTimer = 0;

        /* Give this teams players a win */
        Database db = Instance.get().getDb();
        if (winner != null) {
            for (GameUserPlayer player : winner.getPlayers()) {
                db.execute("UPDATE users SET bb_wins=bb_wins + 1 WHERE id=" + player.getUser().getInfo().id);
            }
        }

        /* Fill user points with locked tiles */
        for (GameTeam team : this.getTeams()) {
            for (GameUserPlayer player : team.getPlayers()) {
                BanzaiValues values = (BanzaiValues)player.getValues();

                if (values.lockedTileCount > 0) {
                    db.execute("UPDATE users SET bb_tiles=bb_tiles + " + values.lockedTileCount + " WHERE id=" + player.getUser().getInfo().id);
                }
            }
        }
    }

    protected void onPulse() {
        if (this.isRunning()) {
            // An iterator is used so resolved tiles can be removed while walking the queue.
            if (!this.pending.isEmpty()) {
                Iterator<GameTileItem> it = this.pending.iterator();

                while (it.hasNext()) {
                    // Any tile skipped by a continue below is not removed and is tried again on
                    // the next pulse.
                    GameTileItem tile = it.next();

                    /* Update timer, returns true if time has expired */
                    if (!tile.updatePendingTimer())
                        continue;

                    GameUserPlayer player = tile.getPendingPlayer();

                    /* Validate the player and their game values */
                    if (player == null)
                        continue;

                    BanzaiValues values = (BanzaiValues)player.getValues();

                    if (values == null)
                        continue;

                    /* Try to update the tile, set the color to take over or revise */
                    if (!tile.isLocked()) {
                        // A tile of another team or of no team is taken over at level 0; an
                        // own-team tile goes up one level, for example level 1 becomes level 2.
                        if (tile.getTeamId() != player.getTeam().getId()) {
                            tile.update(true, player.getTeam().getId(), 0);
                        } else {
                            tile.update(true, player.getTeam().getId(), tile.getLevel() + 1);
                        }

                        /* Wow, reward the player with a point! */
                        if (tile.isLocked()) {
                            // Scores only when this step caused the lock, because tiles already
                            // locked were excluded above.
                            player.addScore(1);
                            values.lockedTileCount++;
                        }
                    }

                    /* Clear the pending package */
                    it.remove();
                    tile.clearPendingPlayer();
                }
            }

            /* Show the current winning team via apparatus items and count the number of lockable tiles */
            int lockableTiles = 0;
            GameTeam leader = this.getTeamWithBestScore();

            for (RoomFloorItem item : this.getItems()) {
                if (item instanceof GameTileItem) {
                    GameTileItem tile = (GameTileItem)item;

                    // Tiles below level 2 can still change hands; when none are left the game
                    // stops before the timer runs out.
                    if (tile.getLevel() < GameTileItem.LEVEL_LOCKED)
                        lockableTiles++;
                } else if (item instanceof ApparatusItem) {
                    ApparatusItem apparatus = (ApparatusItem)item;
                    // Null is passed when no team has the best score.
                    apparatus.showLeader(leader != null ? leader.getId() : null);
                }
            }

            /* No lockable tiles left, end the game immediately */
            if (lockableTiles == 0) {
                this.stop();
            }
        }

        /* Start flashing all winning team tiles. After six timers declare the entire game dead. */
        boolean gameEnded = (this.gameEndedTimer == 6);

        // Runs on every pulse once time is zero, whether or not the game is still running.
        // gameEnded is read before the increment, so pulses with the counter at 1 to 6 flash and
        // the next one ends the game; odd counts show level 0, even counts the real level.
        if (this.getTimeLeft() == 0) {
            this.gameEndedTimer++;

            GameTeam winner = this.getTeamWithBestScore();

            /* Oh the timer has stopped, oh jesus let's start revising! */
            if (winner != null || gameEnded) {
                for (RoomFloorItem item : this.getItems()) {
                    if (item instanceof GameTileItem) {

                        GameTileItem tile = (GameTileItem)item;

                        if (gameEnded) {
                            // Inactive, no team, level 0 for the end screen.
                            tile.update(false, null, 0);
                        } else {
                            if (winner != null && tile.getTeamId() == winner.getId()) {
                                /* Flash the tile by alternating between its level and 0 on each timer tick */
                                int color = (this.gameEndedTimer % 2) == 0 ? tile.getLevel() : 0;
                                tile.setState(GameTileItem.generateState(true, tile.getTeamId(), color));
                            }
                        }
                    } else if (gameEnded) {
                        /* Hide all the apparatus for end screen */
                        if (item instanceof ApparatusItem) {
                            ((ApparatusItem) item).disable();
                        }
                    }
                }
            }

            if (gameEnded)
                this.setAlive(false);
        }
    }


    /**
     * Queue the tile for a pending update if it is not queued yet
     * @param tile
     */
    public void tileUpdated(GameTileItem tile) {
        // The contains check keeps each tile queued once, so repeated steps before it resolves do
        // not stack.
        if (!this.pending.contains(tile)) {
            this.pending.add(tile);
        }
    }

    public GameUserPlayer.GameValues createValuesForPlayer() {
        return new BanzaiValues();
    }

    /**
     * The global game values for the user, this includes the reference to the last GameTile
     * the user walked on and the number of tiles he has locked.
     */
    public class BanzaiValues implements GameUserPlayer.GameValues {
        /**
         * Each player gets a fresh instance from createValuesForPlayer, so all fields start at
         * null or 0.
         */
        public GameTileItem pendingTile;
        public GameTileItem lastTile;
        public int lockedTileCount;
    }
}
