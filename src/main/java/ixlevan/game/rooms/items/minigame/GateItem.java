package ixlevan.game.rooms.items.minigame;

import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomHuman;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.games.GameGateItem;
import ixlevan.game.rooms.minigames.Game;
import ixlevan.game.rooms.minigames.GameTeam;
import ixlevan.util.StringUtil;

public class GateItem extends GameGateItem
{
    public static final int MAX_PLAYERS = 5;

    private GameTeam.ETeam teamId;
    private int effectId;

    @Override
    public void onRoomAdd(RoomInstance room)
    {
        // definition.data holds the team constant name and the effect id, separated by one space.
        // valueOf throws unless the first token matches a constant exactly.
        String[] data = definition.data.split(" ");
        teamId = GameTeam.ETeam.valueOf(data[0]);
        effectId = StringUtil.parseInt(data[1]);

        // A new gate shows zero players.
        setState("0");
    }

    @Override
    public void onAvatarStepOn(RoomAvatar avatar)
    {
        // Only users
        if (!(avatar instanceof RoomUser)) return;

        RoomUser user = (RoomUser)avatar;

        // If user is playing, stop them playing
        if (user.getPlayer() != null)
        {
            // Stepping on any gate while playing leaves the game, so the same gate toggles
            // membership. It clears the same game slot that joining sets.
            user.setPlayer(null);
            user.clearEffect(RoomHuman.EFFECT_GAME);
        }
        else
        {
            // Retrieve the game and check team
            Game game = getRoom().getMinigame();
            if (game != null)
            {
                GameTeam team = game.getTeam(teamId);
                // A team holds at most MAX_PLAYERS (5). A full team, or no team for this gate,
                // leaves the user unchanged.
                if (team != null && team.getPlayers().size() < MAX_PLAYERS)
                {
                    // Join team and add effect
                    team.addPlayer(user);
                    user.setEffect(RoomHuman.EFFECT_GAME, effectId);
                }
            }
        }
    }

    public GameTeam.ETeam getTeamId()
    {
        return teamId;
    }

    public void setPlayerCount(int count)
    {
        setState(count);
    }
}
