/*
 * Holds the position, facing, statuses and walking state shared by every kind of room avatar, and
 * turns that state into chat broadcasts and status records. Callers set a goal with setGoal, which
 * raises requiresUpdate and executePathfinder; AvatarEngine then reads goal, path and next and
 * moves the avatar through setTile. Status changes also set requiresUpdate, so they reach clients
 * on the engine's next pulse unless refresh is called with instant true. Subclasses supply chat
 * reactions and getAvatarKey.
 */
package ixlevan.game.rooms.instance;

import ixlevan.communication.messages.outgoing.room.chat.ChatMessageComposer;
import ixlevan.communication.messages.outgoing.room.chat.ShoutMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.UserUpdateMessageComposer;
import ixlevan.game.pets.RoomPet;
import ixlevan.game.rooms.geometry.Direction;
import ixlevan.game.rooms.pathfinding.PathfinderNode;
import ixlevan.game.util.ChatUtil;
import ixlevan.net.protocol.ServerMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RoomAvatar implements RoomTile.TileObject {
    public int avatarId;

    private RoomInstance room;
    private boolean invalidated;

    public int x, y;
    public float z;
    /**
     * Facing is stored as two directions because lookTo can turn the head apart from the body.
     */
    public Direction headDirection = Direction.North;
    public Direction bodyDirection = Direction.North;
    /**
     * Maps each status key to an optional value; a null value is written as the key alone.
     */
    public HashMap<String, String> statuses = new HashMap<String, String>();

    /**
     * Set whenever position, facing or statuses change; AvatarEngine sends the avatar's status and
     * clears the flag on its pulse.
     */
    public boolean requiresUpdate;
    public int idleTime;
    public RoomTile goal, next;
    private boolean moveLock;
    /**
     * Tells AvatarEngine to step straight onto goal on the next pulse, skipping the pathfinder.
     */
    public boolean overrideNextTile;
    public List<PathfinderNode> path = Collections.emptyList();
    public boolean executePathfinder;
    /**
     * Bit mask of the tile states the avatar may walk on; a tile passes when all of its state bits
     * are in this mask.
     */
    public byte pathfindingAllowedOn;
    public RoomAvatar follow;
    public boolean isAllFollowMe;

    public RoomAvatar() {
        clearMovement();
    }

    public RoomInstance getRoom() {
        return room;
    }

    public void setRoom(RoomInstance room) {
        this.room = room;
    }

    public void invalidate() {
        this.invalidated = true;
    }

    public boolean invalidated() {
        return invalidated;
    }

    public void pulse() {
        idleTime++;

        // Following re-targets the tile behind the followed avatar each pulse until the avatar is
        // already there, and setGoal also re-runs the pathfinder. The link is dropped once the
        // followed avatar is invalidated.
        if (follow != null) {
            RoomTile behind = follow.getTileBehind();

            if (!at(behind) && !follow.invalidated()) {
                setGoal(behind);
            }

            if (follow.invalidated()) {
                follow = null;
            }
        }
    }

    public void unidle() {
        idleTime = 0;
    }

    public float getExtraDisplayHeight() {
        return 0.0f;
    }

    /**
     * False for a null tile, so callers may pass an absent door or tile.
     */
    public boolean at(RoomTile tile) {
        if (tile != null && (x == tile.x && y == tile.y))
            return true;

        return false;
    }

    public boolean touches(RoomTile tile) {
        return tile.touches(this);
    }

    public boolean touches(RoomTile.TileObject obj) {
        return touches(obj.getTile());
    }

    public RoomTile getTile() {
        return getRoom().getMap().getTile(x, y);
    }

    /**
     * One step along bodyDirection's offsets: at (5,5) facing East, the front is (6,5) and behind
     * is (4,5).
     */
    public RoomTile getTileInFront() {
        Direction dir = bodyDirection;
        return getRoom().getMap().getTile(x + dir.modX, y + dir.modY);
    }

    public RoomTile getTileBehind() {
        Direction dir = bodyDirection;
        return getRoom().getMap().getTile(x - dir.modX, y - dir.modY);
    }

    public void setDirection(Direction dir) {
        this.headDirection = dir;
        this.bodyDirection = dir;
    }

    /**
     * A null goal only unidles and clears the current walk; a real goal discards the old path and
     * asks AvatarEngine to find a new one.
     */
    public void setGoal(RoomTile goal) {
        unidle();

        clearMovement();

        if (goal != null) {
            this.goal = goal;
            this.executePathfinder = true;
            this.requiresUpdate = true;
        }
    }

    public boolean hasGoal() {
        if (goal != null)
            return true;

        return false;
    }

    public boolean isMoving() {
        if (next != null)
            return true;

        return false;
    }

    /**
     * next is not touched, so a step already chosen this pulse still goes out.
     */
    public void clearMovement() {
        this.goal = null;
        this.path.clear();
    }

    public boolean canMove() {
        return !moveLock;
    }

    /**
     * Locking also stops any walk in progress; unlocking does not restore it.
     */
    public void lockMovement() {
        this.moveLock = true;

        clearMovement();
    }

    public void unlockMovement() {
        this.moveLock = false;
    }

    public void lookTo(RoomTile tile, boolean headOnly) {
        // Ignored while walking, when looking at the avatar's own tile, or while lying.
        if (hasGoal() || tile.equals(getTile()) || statuses.containsKey("lay"))
            return;

        headDirection = bodyDirection; // Reset head direction before continuing.

        int newHeadDir = 0;
        int curBodyDir = bodyDirection.num();
        Direction newBodyDir = Direction.calculateDirection(x, y, tile.x, tile.y);
        // Wrapped to -4..3, so body West (6) toward North (0) gives -2, not 6.
        int change = (bodyDirection.num() - newBodyDir.num + 12) % 8 - 4;

        // Head-only or sitting: the head turns one step toward the target from body directions 0,
        // 2, 4 and 6. Body East (2) toward North gives change 2, so the head goes to 1
        // (NorthEast); body North toward West gives -1, wrapped to 7 (NorthWest).
        if (headOnly || statuses.containsKey("sit")) {
            newHeadDir = 0;

            if (curBodyDir == 2 || curBodyDir == 4) {
                if (change > 0) {
                    newHeadDir = curBodyDir - 1;
                } else if (change < 0) {
                    newHeadDir = curBodyDir + 1;
                }
            } else if (curBodyDir == 0 || curBodyDir == 6) {
                if (change > 0) {
                    newHeadDir = curBodyDir - 1;
                } else if (change < 0) {
                    newHeadDir = curBodyDir + 1;
                }
            }

            headDirection = Direction.get((newHeadDir + 8) % 8);
        } else {
            // Otherwise only the body turns, and it faces the target fully.
            bodyDirection = newBodyDir;
        }

        requiresUpdate = true;
    }

    public void chat(String message, boolean isShout) {
        unidle();

        int gesture = ChatUtil.getChatGesture(message);
        ServerMessage msg = isShout ? ShoutMessageComposer.compose(this, message, gesture) : ChatMessageComposer.compose(this, message, gesture);
        // Stays 0 for non-user speakers when ignore lists are checked.
        int myUserId = 0;

        // The speaking user receives its own message first.
        if (this instanceof RoomUser) {
            RoomUser user = (RoomUser) this;
            user.getSession().send(msg);
            myUserId = user.getInfo().id;
        }

        for (RoomAvatar avatar : room.getAllAvatars()) {
            if (avatar == this)
                continue;

            if (avatar instanceof RoomUser) {
                RoomUser user = (RoomUser) avatar;

                // A user who ignores the speaker gets neither the message nor the onChatFromAvatar
                // callback; non-user avatars always get the callback.
                if (user.getSession().hasIgnoredUser(myUserId)) {
                    continue;
                }

                user.getSession().send(msg);
            }

            avatar.onChatFromAvatar(this, message, isShout);
        }
    }

    protected abstract void onChatFromAvatar(RoomAvatar from, String message, boolean isShout);

    public void addStatus(String key) {
        addStatus(key, null);
    }

    public void addStatus(String key, String value) {
        this.statuses.put(key, value);
        this.requiresUpdate = true;
    }

    public void removeStatus(String key) {
        this.statuses.remove(key);
        this.requiresUpdate = true;
    }

    public void removeNonMoveStatuses() {
        removeStatus("sit");
        removeStatus("lay");
    }

    /**
     * Re-enters the current tile and broadcasts at once.
     */
    public void reposition() {
        setTile(getTile(), true);
    }

    /**
     * A null target is ignored. Otherwise the avatar leaves its current tile before entering the
     * new one, and refresh decides whether the change is broadcast now or on the next pulse.
     */
    public void setTile(RoomTile to, boolean refreshNow) {
        if (to == null)
            return;

        getTile().stepOff(this);
        to.stepOn(this);
        refresh(refreshNow);
    }

    public void refresh(boolean instant) {
        if (instant) {
            room.broadcast(UserUpdateMessageComposer.compose(this));
            requiresUpdate = false;
        } else {
            requiresUpdate = true;
        }
    }

    /**
     * Record layout: id, x, y, display height as a string, the head and body ordinals, then key
     * value/ or key/ for each status in HashMap order, swm/ for a pet on water, and a closing /.
     * Pets always show a head direction equal to the body direction.
     */
    public void appendStatusString(ServerMessage msg) {
        if (this instanceof RoomPet) {
            headDirection = bodyDirection;
        }

        msg.appendInt(avatarId);
        msg.appendInt(x);
        msg.appendInt(y);
        msg.appendStr(z + getExtraDisplayHeight());
        msg.appendInt(headDirection.num());
        msg.appendInt(bodyDirection.num());

        for (Map.Entry<String, String> status : statuses.entrySet()) {
            msg.append(status.getKey());

            if (status.getValue() != null) {
                msg.append(' ');
                msg.append(status.getValue());
            }

            msg.append('/');
        }

        if (this instanceof RoomPet && getTile().is(RoomTile.WATER)) {
            msg.append("swm");
            msg.append('/');
        }

        msg.appendStr('/');
    }

    public abstract String getAvatarKey();
}
