/*
 * Sets a random state when the item is touched or toggled without a user, taking the state count
 * from the definition data.
 */
package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.util.GameUtil;
import ixlevan.util.StringUtil;

public class RandomStateItem extends RoomFloorItem
{
    @Override
    protected boolean onToggle(RoomUser user, int request) 
    {
        // users must touch the item, toggles without a user always trigger
        if (user == null || user.touches(this))
        {
            int states = StringUtil.parseInt(definition.data);
            // Passes 1 and states - 1 as the bounds, so data "4" gives bounds 1 and 3.
            int state = GameUtil.getRandomInt(1, states - 1);
            setState(Integer.toString(state));
        }
        return false;
    }
}
