/*
 * Floor item that, when toggled, takes a temporary state of "-1" and arms a timeout; when the
 * timeout fires, a random roll becomes its saved state.
 */
package ixlevan.game.rooms.items.floor;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.util.GameUtil;

public class SpinningBottleItem extends RoomFloorItem {

    @Override
    public boolean onToggle(RoomUser user, int instruction) {
        // A null user skips the adjacency check, and any pending timeout blocks re-toggling until
        // onTimeout has run.
        if ((user != null && !user.getTile().touches(this.getTile())) || this.hasTimeout()) {
            return false;
        }
        this.setTempState("-1");
        this.setTimeout(3);
        return true;
    }

    @Override
    protected void onTimeout() {
        int roll = GameUtil.getRandomInt(0, 7);
        this.setState(Integer.toString(roll));
    }
}
