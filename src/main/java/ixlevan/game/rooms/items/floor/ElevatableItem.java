package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.util.StringUtil;

/*
 * Elevatables are basically switches, but they also rebuild the map (per state) and invalidate avatar tiles so they get a recalculated Z when moving
 * */
public class ElevatableItem extends SwitchStateItem
{
    /**
     * Height grows by the state times the increment in the second data word, which defaults to 1.
     * For example, data "4 0.5", height 1.0 and state 2 give 2.0.
     */
    @Override
    public float getTopHeight()
    {
        int current = StringUtil.parseInt(state);
        float increment = (definition.data.indexOf(' ') == -1 ? 1 : StringUtil.parseFloat(definition.data.split(" ")[1]));
        return definition.height + (current * increment);
    }
    
    @Override
    public boolean onToggle(RoomUser user, int request)
    {
        // The map is rebuilt before avatars are repositioned, so they pick up the new height.
        if (super.onToggle(user, request))
        {
            // rebuild map
            getRoom().rebuildFloorMap();

            // invalidate all occupied tiles
            for (RoomTile tile : getTiles())
                getRoom().repositionAvatarsOnTile(tile);
            return true;
        }
        return false;
    }
    
    @Override
    public boolean requiresInstantRefresh()
    {
        return true;
    }
}
