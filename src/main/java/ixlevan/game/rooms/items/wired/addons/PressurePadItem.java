/*
 * Floor item whose state tracks user avatars: "1" when one steps on and "0" when one steps off,
 * while other avatar kinds leave the state unchanged.
 */
package ixlevan.game.rooms.items.wired.addons;

import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;

public class PressurePadItem extends RoomFloorItem {

    @Override
    public void onAvatarStepOn(RoomAvatar avatar) {
        if (avatar instanceof RoomUser) {
            this.setState("1");
        }

        // The base handler runs for every avatar, non-users included, after any state change.
        super.onAvatarStepOn(avatar);
    }

    @Override
    public void onAvatarStepOff(RoomAvatar avatar) {
        if (avatar instanceof RoomUser) {
            this.setState("0");
        }

        super.onAvatarStepOff(avatar);
    }

}
