package ixlevan.game.rooms.items.minigame;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.minigames.Game;
import ixlevan.game.rooms.minigames.game.BallGame;
import ixlevan.game.rooms.minigames.game.BanzaiGame;
import ixlevan.game.rooms.minigames.game.FreezeGame;
import ixlevan.util.StringUtil;

public class TimerItem extends RoomFloorItem
{
    @Override
    protected void onRoomAdd(RoomInstance room)
    {
        String type = definition.data;
        // data names the game type. Any other value leaves the room's minigame as it was.
        if (type.equals("minigame.BanzaiGame"))
        {
            // Set game in room
            room.setMinigame(new BanzaiGame(room));
        }
        else if (type.equals("minigame.FreezeGame"))
        {
            // Set game in room
            room.setMinigame(new FreezeGame(room));
        }
        else if (type.equals("minigame.BallGame"))
        {
            // Set game in room
            room.setMinigame(new BallGame(room));
        }
    }

    @Override
    protected void onRoomRemove(RoomInstance room)
    {
        // Destroy game (none when data named no known game)
        if (room.getMinigame() != null) room.getMinigame().destroy();
        // The room is left with no game once its timer is removed.
        room.setMinigame(null);
    }

    @Override
    protected boolean onToggle(RoomUser user, int instruction)
    {
        // Only owner can use
        if (user != null && !user.hasRoomOwner) return false;

        // Retrieve game
        Game game = getRoom().getMinigame();
        if (game == null) return false;

        // Toggle minigame
        if (instruction <= 1)
        {
            // Instructions 0, 1 and below start a stopped game or stop a running one.
            if (!game.isRunning())
            {
                // Only set time if it was 0
                if (this.getTimeLeft() == 0) setTimeLeft(StringUtil.parseInt(data));
                game.start();
            }
            else
            {
                game.stop();
            }
        }
        // Change time
        else if (instruction == 2)
        {
            // Calculate next time
            int timeLeft = this.getTimeLeft();
                 // Steps up through 30, 60, 120, 180, 240, 300 and 600, then back to 0. For example,
                 // 45 becomes 60. A negative value is left as it is.
                 if (timeLeft >=   0 && timeLeft <  30) timeLeft = 30;
            else if (timeLeft >=  30 && timeLeft <  60) timeLeft = 60;
            else if (timeLeft >=  60 && timeLeft < 120) timeLeft = 120;
            else if (timeLeft >= 120 && timeLeft < 180) timeLeft = 180;
            else if (timeLeft >= 180 && timeLeft < 240) timeLeft = 240;
            else if (timeLeft >= 240 && timeLeft < 300) timeLeft = 300;
            else if (timeLeft >= 300 && timeLeft < 600) timeLeft = 600;
            else if (timeLeft >= 600) timeLeft = 0;

            // Set time
            game.setTimeLeft(timeLeft);
            // Stored in data so the next start from zero uses this duration.
            data = Integer.toString(timeLeft);
        }

        return true;
    }

    public void setTimeLeft(int time)
    {
        setState(time);
    }

    public int getTimeLeft()
    {
        // The state holds the remaining time as text.
        return StringUtil.parseInt(state);
    }
}
