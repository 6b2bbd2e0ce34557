package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.util.StringUtil;

/*
 * The method used by most specific "switch" items
 * */
public class SwitchStateItem extends RoomFloorItem
{
    /**
     * Calls without a user skip the rights check.
     */
    @Override
    protected boolean onToggle(RoomUser user, int request)
    {
        // only users with room rights may toggle
        if (user != null && !user.hasRoomRights)
            return false;
        
        // first: get state data from definition
        int state = StringUtil.parseInt(this.state);
        // The first word of the data is the state count. For example, "3" cycles 0, 1, 2, 0.
        int availableStates = StringUtil.parseInt(definition.data.split(" ")[0]);
        
        // second: increment state
        state++;
        
        // last: overflow to state 0?
        if (state >= availableStates)
            state = 0;
        
        setState(Integer.toString(state));
        return true;
    }
}
