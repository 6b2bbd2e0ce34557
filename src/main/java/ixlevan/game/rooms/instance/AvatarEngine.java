/*
 * Advances each avatar in a room by at most one tile per pulse and broadcasts the resulting
 * positions in one message. For each avatar flagged requiresUpdate, it either ends the walk at the
 * goal, runs the pathfinder once after a new goal, or takes the next stored path node, then
 * records the chosen tile in avatar.next. The second loop writes each avatar's status with an mv
 * entry and moves it onto next. setTile with refreshNow false raises requiresUpdate again, and
 * that is what keeps a walking avatar being stepped on later pulses.
 */
package ixlevan.game.rooms.instance;

import ixlevan.game.rooms.geometry.Direction;
import ixlevan.game.rooms.pathfinding.JoehPathfinderStaticImpl;
import ixlevan.game.rooms.pathfinding.PathfinderNode;
import ixlevan.net.protocol.ServerMessage;

import java.util.ArrayList;
import java.util.List;

public class AvatarEngine {
    private RoomInstance room;

    public AvatarEngine(RoomInstance room) {
        this.room = room;
    }

    public void pulse() {
        RoomTile door = room.getMap().getDoor();
        // Collects the avatars whose status goes into this pulse's message; the contains checks
        // stop a mount from being listed twice.
        List<RoomAvatar> updates = new ArrayList<>();

        for (RoomAvatar avatar : room.getAllAvatars()) {
            avatar.pulse();

            if (avatar.requiresUpdate && !updates.contains(avatar)) {
                updates.add(avatar);
                // Cleared here, so only a later change, such as the setTile below, queues the
                // avatar again.
                avatar.requiresUpdate = false;

                if (avatar.hasGoal()) {
                    if (avatar.at(avatar.goal)) {
                        avatar.clearMovement();

                        // A user who arrives at the door tile leaves the room; at returns false
                        // when the map has no door.
                        if (avatar.at(door)) {
                            if (avatar instanceof RoomUser) {
                                RoomUser user = (RoomUser) avatar;
                                user.getSession().kickFromRoom();
                                continue;
                            }
                        }
                    } else {
                        RoomTile next = null;

                        // A forced step goes straight to the goal tile, with no pathfinding or
                        // passability checks.
                        if (avatar.overrideNextTile && avatar.goal != null) {
                            avatar.overrideNextTile = false;
                            next = avatar.goal;
                        } else {
                            if (avatar.executePathfinder) {
                                RoomTile goal = avatar.goal;

                                // A redirected goal is replaced for good, so later pulses path to
                                // the redirect target.
                                if (goal.redirect != null) {
                                    goal = goal.redirect;
                                    avatar.goal = goal;
                                }

                                byte backup = -1;

                                // A last-step-only goal is opened for the pathfinder call alone,
                                // when it is free or walk-through, and its state is restored right
                                // after; without this, no path could end on it. backup stays -1
                                // when nothing was changed.
                                if (goal.is(RoomTile.LASTSTEP) && (!goal.hasAvatar() || goal.allowWalkthrough)) {
                                    backup = goal.state;
                                    goal.state = RoomTile.OPEN;
                                }

                                boolean noDescLimit = room.getInfo().isGuestRoom();
                                // Guest rooms pass 100.0 instead of 2.0 as the second float limit;
                                // the tile states the avatar may cross come from
                                // pathfindingAllowedOn.
                                List<PathfinderNode> path = JoehPathfinderStaticImpl.findPath(avatar.x, avatar.y, goal.x, goal.y, room.getMap(), 1.5F, noDescLimit ? 100.0F : 2.0F, avatar.pathfindingAllowedOn);

                                if (backup != -1) {
                                    goal.state = backup;
                                }

                                // The pathfinder runs once per goal; later pulses consume the
                                // stored path node by node.
                                avatar.executePathfinder = false;

                                if (!path.isEmpty()) {
                                    // The first node is dropped before storing. An empty result
                                    // leaves the old path, which clearMovement emptied when the
                                    // goal was set.
                                    path.remove(0);
                                    avatar.path = path;
                                }
                            }

                            if (!avatar.path.isEmpty()) {
                                PathfinderNode tmpNode = avatar.path.remove(0);
                                next = room.getMap().getTile(tmpNode.x, tmpNode.y);

                                // The next tile is checked as the last step only when the path
                                // ends there, so state-4 and state-6 tiles are entered only as the goal.
                                if (!isPassable(next, avatar, avatar.path.isEmpty())) {
                                    next = null;
                                } else {
                                    final boolean ALLOW_DIAGONAL = true;

                                    if (!avatar.path.isEmpty()) {
                                        tmpNode = avatar.path.get(0);
                                        RoomTile peek = room.getMap().getTile(tmpNode.x, tmpNode.y);

                                        // Skip straight to the tile after next when it is diagonally adjacent
                                        if (isPassable(peek, avatar, false) && avatar.touches(peek)) {
                                            if (ALLOW_DIAGONAL) {
                                                // Corner tiles beside the diagonal: from (2,2) with
                                                // next (3,2) and peek (3,3), xAdd1 is -1 and xAdd2
                                                // is 1, so left is (2,3) and right is (3,2). Both
                                                // must pass before the avatar cuts the corner to
                                                // (3,3), skipping one node.
                                                byte xAdd1 = 0;
                                                byte xAdd2 = 0;

                                                if (peek.x > avatar.x) {
                                                    xAdd1 = -1;
                                                    xAdd2 = 1;
                                                } else {
                                                    xAdd1 = 1;
                                                    xAdd2 = -1;
                                                }

                                                RoomTile left = room.getMap().getTile(peek.x + xAdd1, peek.y);
                                                RoomTile right = room.getMap().getTile(avatar.x + xAdd2, avatar.y);

                                                if (left != null && right != null && isPassable(left, avatar, false) && isPassable(right, avatar, false)) {
                                                    next = peek;
                                                    avatar.path.remove(0);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // No usable step (a blocked tile or an exhausted path) ends the walk; the
                        // avatar stays in updates and is sent without an mv status.
                        if (next == null) {
                            avatar.clearMovement();
                            continue;
                        }

                        if (next.redirect != null) {
                            next = next.redirect;
                        }

                        avatar.next = next;
                        avatar.next.hasPendingAvatar = true;

                        if (avatar instanceof RoomHuman) {
                            RoomHuman human = (RoomHuman) avatar;

                            // A mounted human takes its mount to the same tile, and the mount is
                            // queued even if its own turn in the loop has already passed.
                            if (human.isMounted()) {
                                human.getMount().next = next;
                                human.getMount().requiresUpdate = true;

                                if (!updates.contains(human.getMount())) {
                                    updates.add(human.getMount());
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!updates.isEmpty()) {
            // Message 34 carries the count followed by one status record per queued avatar.
            ServerMessage msg = ServerMessage.create(34);
            msg.appendInt(updates.size());

            for (RoomAvatar avatar : updates) {
                if (avatar.next != null) {
                    // Facing and the mv status are set while the avatar is still on its current
                    // tile, so clients see the move start at x,y and head toward next.
                    avatar.setDirection(Direction.ofMove(avatar.x, avatar.y, avatar.next.x, avatar.next.y));
                    avatar.removeNonMoveStatuses();
                    // mv holds the target x, the target y and the display height, comma separated,
                    // for example 4,7,1.0.
                    avatar.statuses.put("mv", avatar.next.x + "," + avatar.next.y + "," + (avatar.next.height + avatar.getExtraDisplayHeight()));
                }

                avatar.appendStatusString(msg);

                if (avatar.next != null) {
                    // mv belongs to this message only; removing it before setTile keeps it out of
                    // later updates.
                    avatar.statuses.remove("mv");
                    avatar.setTile(avatar.next, false);
                    avatar.next = null;
                }
            }

            room.broadcast(msg);
        }
    }

    /**
     * Checks apply in order. An occupied tile blocks unless it is walk-through. A LASTSTEP tile
     * passes only as the final step, while any other tile needs every bit of its state inside
     * pathfindingAllowedOn. CLOSED always blocks, and state 6 passes only as the final step.
     */
    private boolean isPassable(RoomTile tile, RoomAvatar avatar, boolean lastStep) {
        if (tile.hasAvatar() && !tile.allowWalkthrough)
            return false;

        if (tile.is(RoomTile.LASTSTEP)) {
            if (!lastStep)
                return false;
        } else if ((avatar.pathfindingAllowedOn & tile.state) != tile.state) {
            return false;
        }

        if (tile.state == RoomTile.CLOSED)
            return false;

        if (!lastStep && tile.state == 6)
            return false;

        return true;
    }
}
