package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.util.StringUtil;

/*
 * The item I use for coupons that exchange to pixels!
 * */
public class PixelExchangeItem extends RoomFloorItem
{
    /**
     * Only users with hasRoomOwner may redeem. The pixel amount comes from the definition data. It
     * is added, saved and sent to the client before the item is picked up and deleted.
     */
    @Override
    protected boolean onToggle(RoomUser user, int request) 
    {
        if (user == null || !user.hasRoomOwner)
            return false;

        // give pixels
        int pixels = StringUtil.parseInt(definition.data);
        user.getSession().getUser().pixels += pixels;
        user.getSession().getUser().saveCurrencies();
        user.getSession().sendPixelBalance();
        
        // pickup and delete the item
        getRoom().pickupItem(id).delete();
        return true;
    }

}
