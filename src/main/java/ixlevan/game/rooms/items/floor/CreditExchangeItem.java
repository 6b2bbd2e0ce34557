package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.util.StringUtil;

/*
 * The item I use for coupons that exchange to credits
 * */
public class CreditExchangeItem extends RoomFloorItem
{
    /**
     * Only users with hasRoomOwner may redeem. The credit amount comes from the definition data.
     * It is added, saved and sent to the client before the item is picked up and deleted, so a
     * used coupon leaves the room.
     */
    @Override
    protected boolean onToggle(RoomUser user, int request) 
    {
        if (user == null || !user.hasRoomOwner)
            return false;

        // give credits
        int credits = StringUtil.parseInt(definition.data);
        user.getSession().getUser().credits += credits;
        user.getSession().getUser().saveCurrencies();
        user.getSession().sendCreditBalance();
        
        // pickup and delete the item
        getRoom().pickupItem(id).delete();
        return true;
    }

}
