package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;

public class OneWayDoorItem extends UsableFloorItem
{
    /**
     * The first use only walks the user to the front tile and returns false, so the user must use
     * the door again once there. Passing needs an open tile behind and a free door.
     */
    @Override
    protected boolean onToggle(RoomUser user, int request)
    {
        if (user == null)
            return false;
        
        // walk to front item
        RoomTile mainTile = getTileInFront();
        // A user who cannot move is not sent anywhere and is checked for passing where they stand.
        if (!user.at(mainTile) && user.canMove())
        {
            user.setGoal(mainTile);
            return false;
        }
        
        // user at front, try at behind
        RoomTile aux = getTileBehind();
        if (aux != null && aux.isOpen() && !inUse())
        {
            setUser(user);
            user.lockMovement();
            user.overrideNextTile = true;
            user.setGoal(getTile());
            setTimeout(2);
            return true;
        }
        return false;
    }

    /**
     * Each timeout checks where the user is. On the door tile, the user is sent behind and checked
     * again one timeout later. Once behind, or anywhere else (blocked or not yet on the door), the
     * user is released.
     */
    @Override
    protected void onTimeout()
    {
        if (!inUse())
            return;
        
        RoomUser user = getUser();
        
        // user is on the door itself, now walk to the tile behind
        if (user.at(getTile()))
        {
            user.setGoal(getTileBehind());
            setTimeout(1);
        }
        // user reached the tile behind or did not get through, release him
        else
        {
            user.unlockMovement();
            this.clearUser();
        }
    }
}
