package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.items.RoomFloorItem;

public class RollerItem extends RoomFloorItem
{
    /**
     * Only the first roller enables rollers; later ones find getRollers() non-null.
     */
    @Override
    public void onRoomAdd(RoomInstance room)
    {
        // if this is the first roller in the room, we gotta enable room rollers
        if (room.getRollers() == null)
            room.enableRollers();
    }
}
