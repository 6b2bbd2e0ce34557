/*
 * Adds human-only room behaviour on top of RoomAvatar: waving, dancing, sleeping, carried items,
 * layered avatar effects, a timed warp and riding a pet. Each visible change is broadcast to the
 * room through a message composer. pulse drives the timed parts: it counts down the carried item
 * and steps through the four phases started by warp. Mounting links this avatar and the pet both
 * ways through setRider, and invalidate unmounts before the avatar goes away.
 */
package ixlevan.game.rooms.instance;

import ixlevan.communication.messages.outgoing.room.action.AvatarEffectMessageComposer;
import ixlevan.communication.messages.outgoing.room.action.CarryObjectMessageComposer;
import ixlevan.communication.messages.outgoing.room.action.DanceMessageComposer;
import ixlevan.communication.messages.outgoing.room.action.SleepMessageComposer;
import ixlevan.communication.messages.outgoing.room.action.WaveMessageComposer;
import ixlevan.game.pets.RoomPet;
import ixlevan.game.rooms.geometry.Direction;

public abstract class RoomHuman extends RoomAvatar {
    public static final int CARRYITEM_PULSES = 240;

    public static final int EFFECT_USER = 0;
    public static final int EFFECT_ROOM = 1;
    public static final int EFFECT_GAME = 2;
    public static final int EFFECT_MISC = 3;

    public boolean isAsleep;
    public int danceId;
    public int carryItemId;
    public int carryItemTimer;

    /**
     * One effect slot per EFFECT_* constant; 0 means the slot is empty.
     */
    private int[] effectId = new int[4];
    /**
     * Pulses left in the current warp; 0 when not warping.
     */
    private int warpPhase;
    private RoomTile warpDestination;
    private Direction warpDirection;
    private RoomPet mount;

    public void wave() {
        unidle();
        getRoom().broadcast(WaveMessageComposer.compose(this));
    }

    public void dance(int danceId) {
        // Dancing drops any carried item first, which broadcasts its own carry update.
        unidle();
        stopCarryItem();
        this.danceId = danceId;
        getRoom().broadcast(DanceMessageComposer.compose(this));
    }

    public boolean isCarryingItem() {
        return carryItemId > 0 && carryItemTimer > 0;
    }

    public void carryItem(int itemId) {
        // An id of 0 or less zeroes the timer, so isCarryingItem turns false. A positive id lasts
        // CARRYITEM_PULSES pulses. The broadcast is sent even when nothing changed.
        carryItemId = itemId;
        if (itemId > 0) carryItemTimer = CARRYITEM_PULSES;
        else carryItemTimer = 0;
        getRoom().broadcast(CarryObjectMessageComposer.compose(this));
    }

    public void stopCarryItem() {
        carryItem(0);
    }

    public int getEffect() {
        // Being mounted overrides every slot. Otherwise MISC, GAME and ROOM are checked in that
        // order and the first positive one wins, else USER, which may be 0. For example, ROOM=5
        // and GAME=7 gives 7.
        if (isMounted()) return 103;
        if (effectId[EFFECT_MISC] > 0) return effectId[EFFECT_MISC];
        if (effectId[EFFECT_GAME] > 0) return effectId[EFFECT_GAME];
        if (effectId[EFFECT_ROOM] > 0) return effectId[EFFECT_ROOM];
        return effectId[EFFECT_USER];
    }

    public void setEffect(int type, int effectId) {
        // Broadcasts only on a real change; type must be 0 to 3 or the array index throws.
        boolean isChange = effectId != this.effectId[type];
        if (isChange) {
            this.effectId[type] = effectId;
            refreshEffect();
        }
    }

    public void clearEffect(int type) {
        setEffect(type, 0);
    }

    public void refreshEffect() {
        getRoom().broadcast(AvatarEffectMessageComposer.compose(this));
    }

    public void setAsleep(boolean isAsleep) {
        // Repeated calls with the same state send nothing.
        if (this.isAsleep == isAsleep) return;
        this.isAsleep = isAsleep;
        getRoom().broadcast(SleepMessageComposer.compose(this));
    }

    @Override
    public void lookTo(RoomTile tile, boolean headOnly) {
        // While mounted, head-only turns are ignored, and full turns face the mount first, then
        // the rider.
        if (isMounted()) {
            if (headOnly) return;
            getMount().lookTo(tile, headOnly);
        }
        super.lookTo(tile, headOnly);
    }

    public void warp(RoomTile dest) {
        warp(dest, bodyDirection);
    }

    public void warp(RoomTile dest, Direction direction) {
        // A null destination is ignored. Movement stays locked until phase 3 moves the avatar, and
        // calling again mid-warp restarts at phase 4.
        if (dest == null) return;
        lockMovement();
        warpPhase = 4;
        warpDestination = dest;
        warpDirection = direction;
    }

    public boolean isWarping() {
        return warpPhase > 0;
    }

    @Override
    public void pulse() {
        super.pulse();

        // The timer drops once per pulse while an item is held, so 240 expires on the 240th pulse.
        if (carryItemId > 0) {
            carryItemTimer--;
            if (carryItemTimer <= 0) {
                stopCarryItem();
            }
        }

        // Phase 4 shows the MISC effect, phase 3 moves the avatar and any mount and unlocks
        // movement, phase 2 clears the effect, and phase 1 only counts down, so a warp takes four
        // pulses.
        if (warpPhase > 0) {
            if (warpPhase == 4) {
                setEffect(EFFECT_MISC, 4);
            } else if (warpPhase == 3) {
                headDirection = bodyDirection = warpDirection;
                setTile(warpDestination, false);
                if (isMounted()) {
                    mount.setTile(warpDestination, false);
                    mount.headDirection = mount.bodyDirection = warpDirection;
                }
                unlockMovement();
                warpDestination = null;
            } else if (warpPhase == 2) {
                clearEffect(EFFECT_MISC);
            }
            warpPhase--;
        }
    }

    @Override
    public void unidle() {
        super.unidle();
        setAsleep(false);
    }

    public RoomPet getMount() {
        return mount;
    }

    public void setMount(RoomPet pet) {
        // A null pet unmounts only when a mount exists, clearing the pet's rider link before
        // refreshing.
        if (pet == null) { // unmount
            if (mount != null) {
                mount.setRider(null);
                mount = null;
                refresh(true);
                refreshEffect();
            }
        }
        else { // mount
            mount = pet;
            mount.setRider(this);
            refreshEffect();
            // The rider takes the pet's facing and is placed on the pet's tile.
            bodyDirection = headDirection = mount.bodyDirection;
            setTile(mount.getTile(), true);
        }
    }

    public boolean isMounted() {
        return mount != null;
    }

    @Override
    public float getExtraDisplayHeight() {
        if (isMounted()) {
            // The avatar is drawn higher by the pet type's mountHeight.
            return getMount().getInfo().type.mountHeight;
        } else {
            return 0;
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Unmounting here clears the pet's rider link to this avatar.
        setMount(null);
    }
}
