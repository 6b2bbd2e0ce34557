package ixlevan.game.rooms.items.minigame.ball;

import ixlevan.communication.messages.outgoing.room.engine.SlideObjectBundleMessageComposer;
import ixlevan.game.rooms.geometry.Direction;
import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomMap;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.minigame.banzai.GameTileItem;
import ixlevan.game.rooms.items.minigame.banzai.PuckItem;

public class BallItem extends RoomFloorItem
{
    private RoomAvatar lastAvatar;

    @Override
    public void onAvatarStepOn(RoomAvatar avatar)
    {
        // If avatar stops on the ball, kick it further
        if (avatar.getTile() == avatar.goal)
        {
            shoot(avatar, 6);
        }
        // Otherwise, shoot 1 tile
        else
        {
            shoot(avatar, 1);
        }
    }

    @Override
    public boolean onToggle(RoomUser user, int instruction)
    {
        // Only touching users
        if (user != null && user.touches(this))
        {
            return shoot(user, 1);
        }

        // Shot failed
        return false;
    }

    /**
     * Shoot this item in the direction the avatar is facing
     * @param avatar  Avatar shooting
     * @param maxTile Amount to shoot
     * @return True if shot was a success
     */
    public boolean shoot(RoomAvatar avatar, int maxTile)
    {
        // Retrieve variables
        RoomTile from = getTile();
        RoomTile to = from;
        RoomMap map = getRoom().getMap();
        int moved = 0;
        Direction dir = avatar.bodyDirection;

        // Try walking max tile times
        for (; moved < maxTile; moved++)
        {
            // If tile is invalid or not open, invert
            RoomTile walk = map.getTile(to.x + dir.modX, to.y + dir.modY);
            if (walk == null || !walk.isOpen())
            {
                dir = dir.invert();
            }
            else
            {
                // Set goal tile
                to = walk;

                // Fire game effects if puck
                if (this instanceof PuckItem)
                {
                    // If last in stack is banzai tile, show fire
                    if (walk.topItem instanceof GameTileItem)
                    {
                        walk.topItem.onAvatarStepOn(avatar);
                    }
                }
            }
        }

        // Wasn't able to move
        if (to == from) return false;

        // Retrieve last z
        float lastZ = z;

        // Move item
        getRoom().moveItem(id, to.x, to.y, rotation, false);

        // Set temp state
        int state = moved;

        // Set team if puckitem
        if (this instanceof PuckItem)
        {
            state = 0;

            // Was it a user?
            if (avatar instanceof RoomUser)
            {
                RoomUser user = (RoomUser)avatar;

                // Standard team was set
                if (user.getPlayer() != null)
                {
                    state = user.getPlayer().getTeam().getId().ordinal() + 1;
                }
            }
        }

        // Set state
        setTempState(state);

        // Set last user
        lastAvatar = avatar;

        // Broadcast slide
        getRoom().broadcast(SlideObjectBundleMessageComposer.compose(this, from, lastZ, null));

        return true;
    }

    /**
     * Retrieve last avatar to interact with ball
     * @return RoomAvatar
     */
    public RoomAvatar getLastAvatar()
    {
        return lastAvatar;
    }

    /**
     * Clears the last avatar
     */
    public void clearLastAvatar()
    {
        lastAvatar = null;
    }
}
