/*
 * Holds at most one user of the item. setUser unlocks the previous user's movement and shows temp
 * state 1 while occupied, 0 when free. inUse drops a user who has been invalidated, so getUser
 * returns null for them.
 */
package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;

public abstract class UsableFloorItem extends RoomFloorItem
{
    private RoomUser user = null;
    
    public final boolean inUse()
    {
        if (user == null)
            return false;

        // invalidated -> no one
        if (user.invalidated())
        {
            user = null;
            return false;
        }
        return true;
    }
    
    public final RoomUser getUser()
    {
        return inUse() ? user : null;
    }
    
    public final void setUser(RoomUser user)
    {
        // detach user
        if (this.user != null)
            this.user.unlockMovement(); // now the user is going back to the game

        // set new user
        this.user = user;
        setTempState(user != null ? "1" : "0");
    }
    
    public final void clearUser()
    {
        setUser(null);
    }
    
    @Override
    public void onRoomRemove(RoomInstance room)
    {
        // Removing the item from its room clears the user, which unlocks their movement so nobody
        // stays locked.
        super.onRoomRemove(room);
        clearUser();
    }
}
