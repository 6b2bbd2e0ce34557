/*
 * Rolls a die. A toggle shows the rolling state -1 for a timeout of 4, then onTimeout sets a
 * random face from 1 to 6. Request -1 resets the state to 0 at once.
 */
package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.util.GameUtil;

public class DiceItem extends RoomFloorItem
{
    @Override
    protected boolean onToggle(RoomUser user, int request) 
    {
        // Toggles are ignored while a roll's timeout is pending, and a null user skips the touch
        // check.
        if ((user == null || user.touches(this)) && !hasTimeout())
        {    
            if (request == -1) // instant reset
            {
                setState(0);
            }
            else
            {
                setTempState(-1); // rolling animation is state -1
                setTimeout(4);
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected void onTimeout() // roll animation has ended, real state to display now
    {
        int randResult = GameUtil.getRandomInt(1, 6);
        setState(Integer.toString(randResult));
    }
}
