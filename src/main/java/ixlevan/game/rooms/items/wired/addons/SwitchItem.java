/*
 * Switch that, when the user is out of reach but can move, sends them walking to the tile in front
 * instead of toggling.
 */
package ixlevan.game.rooms.items.wired.addons;

import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.floor.SwitchStateItem;

public class SwitchItem extends SwitchStateItem {

    @Override
    public boolean onToggle(RoomUser user, int nextInteractionActionId) {
        if (user == null) {
            return false;
        }

        // A user who cannot move still reaches the parent toggle even when not touching the
        // switch.
        if (!user.getTile().touches(this.getTile()) && user.canMove()) {
            user.setGoal(this.getTileInFront());
            return false;
        }

        return super.onToggle(user, nextInteractionActionId);
    }
}
