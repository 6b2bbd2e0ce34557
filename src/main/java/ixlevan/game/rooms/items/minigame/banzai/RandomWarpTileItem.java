package ixlevan.game.rooms.items.minigame.banzai;

import ixlevan.game.rooms.geometry.Direction;
import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.util.GameUtil;

import java.util.ArrayList;
import java.util.List;

public class RandomWarpTileItem extends RoomFloorItem
{
    private boolean isWaiting;

    @Override
    public void onAvatarStepOn(RoomAvatar avatar)
    {
        super.onAvatarStepOn(avatar);

        // Check if avatar
        if (avatar instanceof RoomUser)
        {
            RoomUser user = (RoomUser)avatar;

            // Only if user is not teleporting
            if (!user.isWarping())
            {
                // Find other warp tile
                RandomWarpTileItem other = findOther();
                // A null result leaves the user where they stepped.
                if (other != null)
                {
                    // Flash this tile, let the other flash later
                    flash();
                    other.flashLater();

                    // Warp now
                    user.warp(other.getTile(), Direction.random());
                }
            }
        }
    }

    /**
     * Retrieve a random warp tile item
     * @return RandomWarpTileItem
     */
    public RandomWarpTileItem findOther()
    {
        // Collect other warp tiles in room
        List<RandomWarpTileItem> items = new ArrayList<RandomWarpTileItem>();
        for (RoomFloorItem item : getRoom().getFloorItems())
        {
            // Skip non warps, and self
            if (!(item instanceof RandomWarpTileItem) || item == this) continue;

            // Add match
            items.add((RandomWarpTileItem)item);
        }

        // Return matches
        return GameUtil.getRandomElement(items);
    }

    /**
     * Flash the tile
     */
    public void flash()
    {
        // Temp state 1 lights the tile, and the one-unit timeout turns it off in onTimeout.
        setTempState(1);
        setTimeout(1);
    }

    /**
     * Prepare next flash
     */
    public void flashLater()
    {
        // The destination waits one timeout before lighting, so the two tiles flash one after the
        // other.
        isWaiting = true;
        setTimeout(1);
    }

    @Override
    public void onTimeout()
    {
        // Flash
        if (isWaiting)
        {
            flash();
            isWaiting = false;
        }
        // Else stop flashing
        else
        {
            setTempState(0);
        }
    }
}
