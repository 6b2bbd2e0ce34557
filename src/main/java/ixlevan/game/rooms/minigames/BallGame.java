/*
 * Ball minigame that scores goals. Each pulse it scans the room's floor items for balls last
 * touched by an avatar and checks whether a goal item shares the ball's tile. A user who scores
 * joins that goal's team and earns a point; any other avatar announces the goal and the point goes
 * to the team. When the game stops, each player's positive score is added to their stored goal
 * total.
 */
package ixlevan.game.rooms.minigames;

import ixlevan.core.Locale;
import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.minigame.ball.BallItem;
import ixlevan.game.rooms.items.minigame.ball.GoalItem;
import ixlevan.storage.Database;

public class BallGame extends Game {


    public BallGame(RoomInstance room)
    {
        super(room);
    }

    @Override
    public int getRequiredTeamsWithPlayers()
    {
        return 0;
    }

    @Override
    public GameUserPlayer.GameValues createValuesForPlayer()
    {
        // Players get no per-game values object, so this game keeps no per-player state beyond the
        // player's score.
        return null;
    }

    @Override
    protected void onStart()
    {
        // nothing
    }

    @Override
    protected void onStop(GameTeam winner)
    {
        Database db = ixlevan.Instance.get().getDb();

        for (GameTeam team : this.getTeams())
        {
            for (GameUserPlayer player : team.getPlayers())
            {
                // Zero or negative scores are skipped, so no update runs for players who never
                // scored.
                if (player.getScore() <= 0)
                    continue;

                db.execute(new StringBuilder("UPDATE users SET bg_goals=bg_goals + ")
                        .append(player.getScore())
                        .append(" WHERE id=")
                        .append(player.getUser().getInfo().id).toString()
                );
            }
        }
    }

    @Override
    protected void onPulse()
    {
        for (RoomFloorItem item : this.getRoom().getFloorItems())
        {
            if (!(item instanceof BallItem))
            {
                continue;
            }

            BallItem ball = (BallItem)item;
            // A ball nobody has touched since it last scored is skipped, so it cannot score again
            // just by lying on the goal.
            RoomAvatar avatar = ball.getLastAvatar();
            if (avatar == null)
            {
                continue;
            }

            for (RoomFloorItem tmp : ball.getTile().getItems())
            {
                if (!(tmp instanceof GoalItem))
                {
                    continue;
                }

                GoalItem goal = (GoalItem)tmp;
                GameTeam team = getTeam(goal.getTeamId());

                if (avatar instanceof RoomUser)
                {
                    RoomUser user = (RoomUser)avatar;
                    // The scorer is put on the goal's team, and the point is credited to the
                    // player rather than to the team.
                    team.addPlayer(user);
                    user.getPlayer().addScore(1);
                    user.wave();
                }
                else
                {
                    avatar.chat(Locale._I("GOAL!"), true);
                    this.getTeam(goal.getTeamId()).addScore(1);
                }

                // Clearing the last avatar stops the same kick from being counted again on the
                // next pulse.
                ball.clearLastAvatar();
            }
        }
    }




    public static final GameTeam.ETeam getOpponent(GameTeam.ETeam team)
    {
        if (team == GameTeam.ETeam.Red)
            return GameTeam.ETeam.Blue;

        if (team == GameTeam.ETeam.Blue)
            return GameTeam.ETeam.Red;

        if (team == GameTeam.ETeam.Green)
            return GameTeam.ETeam.Yellow;

        if (team == GameTeam.ETeam.Yellow)
            return GameTeam.ETeam.Green;

        // A team outside the Red/Blue and Green/Yellow pairs, or null, is returned unchanged.
        return team;
    }

}
