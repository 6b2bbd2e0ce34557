package ixlevan.game.rooms.items.floor;

import ixlevan.Instance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.util.GameUtil;

public class VendingMachineItem extends UsableFloorItem
{
    @Override
    protected boolean onToggle(RoomUser user, int request)
    {
        // fallback if we have no user
        if (user == null)
            return false;

        // walk to front item!
        if (user.canMove() && !user.at(getTileInFront()))
        {
            user.setGoal(getTileInFront());
            return false;
        }

        // this machine is already busy...
        if (inUse())
            return false;
        
        // vending time!
        user.lockMovement();
        // The user faces the machine while waiting for the item.
        user.lookTo(getTile(), false);
        setUser(user);
        setTimeout(2);
        return true;
    }

    @Override
    protected void onTimeout()
    {
        // user?
        if (!inUse())
            return;
        
        // This stays -1 if the data cannot be parsed; the finally block hands over whatever value
        // is set and releases the user either way.
        int vendingId = -1;
        try
        {
            // Data lists comma-separated vending ids, for example "1,6,15,23", and one is picked
            // at random.
            vendingId = Integer.parseInt(GameUtil.getRandomElement(definition.data.split(",")));
        }
        catch (Exception e)
        {
            Instance.get().getLogger().warning("VendingMachineItem", String.format("Invalid vending IDs classdata for '%s': \"%s\", VendingMachineItems should specify atleast one numeric vending ID, and the classdata must be delimited by commas. Example: \"1,6,15,23\"", definition.sprite, definition.data));
        }
        finally
        {
            // Drop the special item on user!
            RoomUser user = getUser();
            user.carryItem(vendingId);
            user.unlockMovement(); // now the user is going back to the game
            this.clearUser();
        }
    }
}
