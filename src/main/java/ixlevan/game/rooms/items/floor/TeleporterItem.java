package ixlevan.game.rooms.items.floor;

import ixlevan.Instance;
import ixlevan.game.rooms.geometry.Direction;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomItem;
import ixlevan.util.StringUtil;

/**
 * Teleporters take control of the user by locking his movement while teleporting.
 * Stages:
 * - Walk to
 *      User walks to the tile in front of the teleporter, no locking at this point
 * - Enter
 *      User is locked and walks onto the teleporter
 * - Wait
 *      Once on the teleporter, the teleporter shows the waiting state (2) while the target is resolved
 * - Arrive
 *      If the target teleporter is in the same room, the user is placed on it, its door opens and the user walks out.
 *      Otherwise the user is sent to the target room with the target teleporter id authenticated.
 * If no target teleporter exists, the user is kicked out of the source teleporter.
 * */
public class TeleporterItem extends UsableFloorItem
{
    /**
     * While true, the next timeout performs the jump instead of checking arrival.
     */
    private boolean isWaiting = false; // true while the user waits on the teleporter for the target

    @Override
    protected boolean onToggle(RoomUser user, int request)
    {
        if (user == null || !user.canMove())
            return false;
        
        // walk to front item
        RoomTile tile = getTileInFront();
        if (!user.at(tile))
        {
            user.setGoal(tile);
            return false;
        }
        
        // check if in use
        if (inUse())
            return false;
            
        // start this drama
        setUser(user);
        user.lockMovement();
        user.overrideNextTile = true;
        // The user is dismounted before stepping onto the teleporter.
        user.setMount(null);
        user.setGoal(getTile());
        setTimeout(3);
        return true;
    }

    @Override
    protected void onTimeout()
    {
        // not in use anymore -> close door
        if (!inUse())
        {
            setState(0);
            return;
        }
        
        // preparation
        RoomUser user = getUser();
        // arriveUser holds the user with this id set, and the id is cleared so that the user walks
        // out instead of teleporting again.
        if (user.getSession().authenticatedTeleporterId == id) // user just arrived through our item
        {
            user.getSession().authenticatedTeleporterId = 0;
            kickUserOut();
            return;
        }
        
        // This is resolved on every timeout; otherRoomId 0 means the target is not found.
        int otherId = getOtherId();
        int otherRoomId = Instance.get().getGameMgr().getItemMgr().getItemRoomId(otherId);

        // actual teleporting logic once the user has been waiting
        if (isWaiting)
        {
            // target is in the same room -> finish up the teleporter drama
            if (otherRoomId == getRoom().getInfo().id)
            {
                // If no teleporter with this id is in the room, clearUser below still unlocks the
                // user on the source tile.
                RoomItem item = getRoom().getItem(otherId);
                if (item != null && item instanceof TeleporterItem)
                {
                    TeleporterItem tele = (TeleporterItem)item;
                    
                    // set direction
                    user.setDirection(Direction.get(tele.rotation));
                    
                    // position user in teleport item
                    user.setTile(tele.getTile(), false);
                    
                    // open door of the target teleporter
                    tele.openDoorTemporarily();
                    
                    // free the user
                    user.unlockMovement();
                    user.setGoal(tele.getTileInFront());
                }
            }
            else // jumping to a different room
            {
                // The target teleporter recognises the arriving user by this id.
                user.getSession().authenticatedTeleporterId = otherId;
                user.getSession().tryGetRoomAccess(otherRoomId, "");
            }
            
            // finalize
            isWaiting = false;
            this.clearUser();
        }
        else if (user.at(getTile())) // reached our teleporter
        {
            // A user who has not reached the tile yet is checked again only if another timeout is
            // set.
            if (otherRoomId == 0) // invalid teleporter! --> kick user out!
            {
                kickUserOut();
            }
            else
            {
                // wait for the target room + teleporter id
                isWaiting = true;
                setTempState(2); // 2 means waiting -> diff animation in client
                setTimeout(3);
            }
        }
    }
    
    private void openDoorTemporarily() // open teleporter door for a short time
    {
        setTempState(1); // set to "open"
        setTimeout(2); // reset to "closed" on timeout
    }
    
    /**
     * The user is cleared before the door opens, so the door's timeout finds no user and closes
     * it.
     */
    private void kickUserOut()
    {
        RoomUser user = getUser();
        if (user != null)
        {
            this.clearUser();
            openDoorTemporarily();
            user.unlockMovement();
            user.setGoal(getTileInFront());
        }
    }
    
    /**
     * The pending timeout finds the session's authenticatedTeleporterId equal to our id and walks
     * the user out.
     */
    public void arriveUser(RoomUser user)
    {
        // this is basically "lock user to ourself"
        setUser(user);
        setTimeout(2);

        // teleportation is instant, make sure we're looking from the right direction
        user.setDirection(Direction.get(rotation));
    }
    
    /**
     * Data holds the item id of the linked teleporter.
     */
    public int getOtherId()
    {
        return StringUtil.parseInt(data);
    }
}
