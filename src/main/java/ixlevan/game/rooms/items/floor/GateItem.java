package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.util.StringUtil;

/*
 * Gates are basically a bit fancier switches, they don't toggle state if users are on them and also encode map tile shape based on state
 * */
public class GateItem extends SwitchStateItem
{
    @Override
    public void onGenerateMapTile(RoomTile tile)
    {
        super.onGenerateMapTile(tile);
        
        // The closed gate (state 0) closes its tiles; every other state opens them.
        int state = StringUtil.parseInt(this.state);
        if (state == 0) // closed
            tile.state = RoomTile.CLOSED;
        else // open
            tile.state = RoomTile.OPEN;
    }
    
    /**
     * Calls without a user skip the rights check. Avatars on the gate block every toggle, so a
     * closing gate never shuts on someone.
     */
    @Override
    protected boolean onToggle(RoomUser user, int request)
    {
        // only users with room rights may toggle
        if (user != null && !user.hasRoomRights)
            return false;
        
        // block toggle if any tile contains a user!
        for (RoomTile tile : getTiles())
        {
            if (tile.hasAvatar())
                return false;
        }
        super.onToggle(user, request);
        // The map is rebuilt so the new tile states take effect.
        getRoom().rebuildFloorMap();
        return true;
    }
}
